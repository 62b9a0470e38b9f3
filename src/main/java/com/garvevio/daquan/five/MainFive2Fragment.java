/*
 * Builds a screen with a grid of categories as a list header above a paged article list, both
 * loaded by POST requests that send a JSON string in the form field jsonStr. onCreateView wires
 * the views and listeners, then calls getTopGridItemPost, which fills the grid for cat_id, selects
 * the entry whose cat_id matches, and hands that index to getMainOtherPost for page 0. Three
 * triggers load rows after that: swipe-to-refresh reloads page 0 of the current entry, scrolling
 * to the bottom asks for the next page, and tapping a grid entry switches to it at page 0. These
 * paths share nowpos, nowpage and listVersion, and each path that clears list2 bumps listVersion
 * first so replies sent for the old list are ignored.
 */
package com.garvevio.daquan.five;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvevio.daquan.R;
import com.garvevio.daquan.URLString;
import com.garvevio.daquan.findabout.FindActivity;
import com.garvevio.daquan.fragment.one.HomeTopGridItem;
import com.garvevio.daquan.fragment.one.TopGridViewAdapter;
import com.garvevio.daquan.newsabout.NewsBase02Adapter;
import com.garvevio.daquan.newsabout.NewsItem;
import com.garvevio.daquan.newsdetails.NewsDetailsActivity;
import com.garvevio.daquan.ownview.NoScrollGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainFive2Fragment extends Fragment {
    private View allView;
    private View top2View;
    private ImageView backIv;
    private ImageView findIv;
    private TextView nameTv;
    private SwipeRefreshLayout refreshLayout2;
    private NewsBase02Adapter adapter2;
    private ListView listView2;
    private ArrayList<NewsItem> list2;
    private NoScrollGridView gridView;
    private BitmapUtils bitmapUtils;
    private ArrayList<HomeTopGridItem> gridItems;
    private TopGridViewAdapter gridViewAdapter;
    /**
     * One dialog serves both requests: it is shown when a request is sent and cancelled when its
     * reply is handled.
     */
    private ProgressDialog progressDialog;
    private Gson gson;
    private String name;
    /**
     * Sent as classid for the grid request, and also used to pick which grid entry starts
     * selected.
     */
    private int cat_id;
    /**
     * Page size sent as pagecount with every list request, so each page asks for up to 10 rows.
     */
    private int pagecount = 10;
    /**
     * Page index sent with each list request; load-more raises it, refresh and grid taps reset it
     * to 0, and an empty or failed reply for a later page lowers it again.
     */
    private int nowpage = 0;
    /**
     * Index of the grid entry whose cat_id equals cat_id; it stays 0 when no entry matches.
     */
    private int comInd = 0;
    /**
     * Index into gridItems of the entry whose rows are shown; refresh and load-more request that
     * entry again.
     */
    private int nowpos = 0;
    /**
     * Each list request captures this value when sent, and its callbacks do nothing if it has
     * changed since.
     */
    private int listVersion = 0;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        allView = inflater.inflate(R.layout.activity_home_more, container, false);
        // Must run before getTopGridItemPost, because that method uses gson and progressDialog,
        // which are created here.
        initNetView();
        cat_id = 4;
        name = "找多肉";
        listView2 = (ListView) allView.findViewById(R.id.lv_more);
        refreshLayout2 = (SwipeRefreshLayout) allView.findViewById(R.id.srl_more);
        backIv = (ImageView) allView.findViewById(R.id.iv_more_back);
        findIv = (ImageView) allView.findViewById(R.id.iv_list_find);
        // The back button is hidden, and its click handler below does nothing.
        backIv.setVisibility(View.GONE);
        nameTv = (TextView) allView.findViewById(R.id.tv_more_name);

        nameTv.setText(name);
        // Inflated with no parent because the ListView takes it as a header view further down.
        top2View = inflater.inflate(R.layout.part_home_top_grid, null);
        gridView = (NoScrollGridView) top2View.findViewById(R.id.nsgv_home_top);
        list2 = new ArrayList<NewsItem>();
        // After this call list2 is only changed in place, by clear and addAll, each change
        // followed by notifyDataSetChanged.
        adapter2 = new NewsBase02Adapter(getActivity(), list2);

        gridItems = new ArrayList<HomeTopGridItem>();
        gridViewAdapter = new TopGridViewAdapter(getActivity(), gridItems);
        gridView.setAdapter(gridViewAdapter);

        refreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new list version drops any reply still in flight for the old list.
                listVersion++;
                list2.clear();
                adapter2.notifyDataSetChanged();
                nowpage = 0;
                getMainOtherPost(nowpos);
                // The swipe spinner is hidden at once, so the progress dialog is the only sign
                // that the reload is running.
                if (refreshLayout2.isRefreshing()) {
                    refreshLayout2.setRefreshing(false);
                }
            }
        });
        // The header is added before setAdapter, which ListView on older platform versions
        // requires; it also shifts every article row down by one position.
        listView2.addHeaderView(top2View);
        listView2.setAdapter(adapter2);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the grid header itself, which opens nothing.
                if (position == 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                // position - 1 turns a list position into a list2 index, because the header takes
                // position 0; tapping position 3 opens list2.get(2).
                intent.putExtra("articleid", list2.get(position - 1).getId());
                intent.putExtra("url_path", list2.get(position - 1).getUrl_path());
                startActivity(intent);
            }
        });

        listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    //加载更多功能的代码
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // The page is raised before the request so that the request carries the
                        // new value; the reply handlers undo this when the page has no data or the
                        // request fails.
                        nowpage++;
                        getMainOtherPost(nowpos);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                nowpage = 0;
                // Exactly one entry, the tapped one, ends up selected.
                for (int i = 0; i < gridItems.size(); i++) {
                    if (i == position) {
                        gridItems.get(i).setIsselected(true);
                    } else {
                        gridItems.get(i).setIsselected(false);
                    }
                }
                gridViewAdapter.notifyDataSetChanged();

                // The version is bumped before the rows are cleared, so a reply still on its way
                // for the old entry cannot add rows to the new one.
                listVersion++;
                list2.clear();
                adapter2.notifyDataSetChanged();
                nowpos = position;
                getMainOtherPost(position);
            }
        });
        findIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FindActivity.class);
                startActivity(intent);

            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Called last, so the adapters and listeners already exist by the time the grid reply
        // arrives.
        getTopGridItemPost();
        return allView;
    }

    private void initNetView() {
        bitmapUtils = new BitmapUtils(getActivity());
        gson = new Gson();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("加载中...");
        // Cancelable, so the user can dismiss the spinner with back while a request is pending.
        progressDialog.setCancelable(true);
    }

    /**
     * Requests the grid entries for cat_id, and only after they arrive starts the first list load.
     */
    private void getTopGridItemPost() {
        progressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("classid", cat_id);
        RequestParams params = new RequestParams();
        // With cat_id 4 the body field is jsonStr={"classid":4}.
        params.addBodyParameter("jsonStr", gson.toJson(map));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_MAIN_TOP_GRID, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        // Gson returns null for an empty body, and that case, like an empty array,
                        // hides the grid.
                        ArrayList<HomeTopGridItem> list = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<HomeTopGridItem>>() {
                        }.getType());
                        if (list != null && !list.isEmpty()) {
                            gridView.setVisibility(View.VISIBLE);
                            gridItems.clear();
                            gridItems.addAll(list);
                            // Selects the first entry by default.
                            gridItems.get(0).setIsselected(true);
                            gridViewAdapter.notifyDataSetChanged();
                        } else {
                            gridView.setVisibility(View.GONE);
                        }
                        // Moves the selection from entry 0 to the entry whose cat_id equals
                        // cat_id; if several match, the last one wins because comInd is
                        // overwritten. With cat_ids [1, 4, 7] and cat_id 4, comInd becomes 1.
                        for (int i = 0; i < gridItems.size(); i++) {
                            if (list.get(i).getCat_id() == cat_id) {
                                comInd = i;
                                gridItems.get(0).setIsselected(false);
                                gridItems.get(i).setIsselected(true);
                                gridViewAdapter.notifyDataSetChanged();
                            }
                        }
                        // The first list load waits for the grid, since getMainOtherPost reads the
                        // category from gridItems.get(i); it starts at page 0 of that entry.
                        nowpos = comInd;
                        nowpage = 0;
                        getMainOtherPost(comInd);
                        Log.i("shuchu", responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        // The fragment may be detached by the time the reply arrives, and the
                        // Toast needs a Context.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * i indexes gridItems, and nothing is requested while it has no entry at i; new rows are
     * appended to list2, so callers clear it first when starting over.
     */
    private void getMainOtherPost(int i) {
        if (i >= gridItems.size()) {
            return;
        }
        // The version is captured at send time, so both callbacks compare against the list the
        // request was made for.
        final int version = listVersion;
        progressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("classid", gridItems.get(i).getCat_id());
        map.put("pagecount", pagecount);
        // A load-more on entry 2 sends, for example, {"classid":<cat_id of entry
        // 2>,"pagecount":10,"nowpage":1}.
        map.put("nowpage", nowpage);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonStr", gson.toJson(map));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_MAIN_OTHER_LIST, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A stale reply leaves list2, nowpage and the dialog untouched.
                        if (version != listVersion) {
                            return;
                        }
                        Log.i("shuchu", responseInfo.result);
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        ArrayList<NewsItem> newsItems = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<NewsItem>>() {
                        }.getType());
                        if (newsItems != null && !newsItems.isEmpty()) {
                            // Rows are added after the existing ones, so page 1 follows page 0 in
                            // the list.
                            list2.addAll(newsItems);
                            adapter2.notifyDataSetChanged();
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.more_no_about, Toast.LENGTH_SHORT).show();
                            }
                            // A null or empty parse means no rows; for pages past 0 the increment
                            // made by load-more is undone, keeping nowpage at the last page that had
                            // data.
                            if (nowpage != 0) {
                                nowpage--;
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (version != listVersion) {
                            return;
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        // The failed page is asked for again on the next load-more.
                        if (nowpage != 0) {
                            nowpage--;
                        }
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Adds nothing to the superclass behavior.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
