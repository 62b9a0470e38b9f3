/*
 * Runs a home screen with two swipe-refresh lists, only one visible at a time, and a horizontal
 * strip of tabs built from the user's channels. The first list shows a paged news feed under an
 * image-cycle header. The second shows, depending on the selected tab's flags, a keyword list, a
 * category list or a picture list, under a grid of categories. Every request is a POST with a JSON
 * string body, and its callback appends to a list and notifies that list's adapter. nowTab,
 * nowGrid, nowpage and isTu hold the selection that scrolling and refreshing reuse. onCreateView
 * must run before onActivityCreated, which wires the listeners and starts the first requests.
 */
package com.garvevio.daquan.fragment.one;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvevio.daquan.AppApplication;
import com.garvevio.daquan.R;
import com.garvevio.daquan.URLString;
import com.garvevio.daquan.moreabout.HomeMoreActivity;
import com.garvevio.daquan.newsabout.HomeMainListItemA;
import com.garvevio.daquan.newsabout.NewsBase02Adapter;
import com.garvevio.daquan.newsabout.NewsBase03Adapter;
import com.garvevio.daquan.newsabout.NewsItem;
import com.garvevio.daquan.newsabout.NewsTkItem;
import com.garvevio.daquan.newsdetails.NewsDetailsActivity;
import com.garvevio.daquan.ownview.BaseTools.GetTools;
import com.garvevio.daquan.ownview.ColumnHorizontalScrollView;
import com.garvevio.daquan.ownview.ImageCycleView;
import com.garvevio.daquan.ownview.NoScrollGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnemex.channelmanager.ChannelActivity;
import com.ixnemex.channelmanager.bean.ChannelItem;
import com.ixnemex.channelmanager.bean.ChannelManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainOneFragment extends Fragment {

    /**
     * True while the tab last opened has getIstk() == 1. It decides whether listView2 shows list3
     * through adapter3 and loads through getMainTuPost, or shows list2 through adapter2 and loads
     * through getMainOtherPost. Only the click handlers of tabs after the first set it.
     */
    private boolean isTu = false;

    /**
     * Index into userChannelList of the last clicked tab other than the first. The second list's
     * scroll and refresh handlers read it to choose between getZhiWuPost and the grid-category
     * loaders. Clicking the first tab leaves it unchanged.
     */
    private int nowTab = 0;          //当前的tab

    /**
     * Index into gridItems of the selected category. getMainOtherPost and getMainTuPost are called
     * with it when a later page or a refresh is needed.
     */
    private int nowGrid = 0;         //当前的grid

    /**
     * Page size sent as "pagecount", beside "nowpage", by the three loaders of the second list.
     */
    private int pagecount = 15;

    /**
     * Page counter shared by every loader of the second list. A scroll to the bottom adds one. A
     * tab change, a grid click or a refresh resets it to 0. An empty or failed page that is not
     * page 0 steps it back by one.
     */
    private int nowpage = 0;         //当前的页码

    /**
     * Page sent as "page" by getMainListPost for the first list. It is raised on scroll, reset to
     * 0 on refresh, and lowered when a page comes back empty or fails.
     */
    private int tnowpage = 0;        //推荐列表的页码
    private int tpagecount = 15;

    private View view;

    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout refreshLayout2;

    /**
     * Header holding mAdView, added to listView, so that list's row positions are one higher than
     * the newsItems indexes.
     */
    private View topView;

    /**
     * Header holding the category grid, added to listView2, so its row positions are one higher
     * than the list2 and list3 indexes.
     */
    private View top2View;
    private LinearLayout topMoreLl;

    private ColumnHorizontalScrollView itemHorizontalScrollView;

    private RelativeLayout topColumnRl;

    private ImageView topLeftIv, topRightIv, topMoreIv;

    /**
     * Holds one TextView per tab. initTopColumn gives each view an id equal to its index in
     * userChannelList.
     */
    private LinearLayout containerLl;

    private ImageCycleView mAdView;

    /**
     * Last result of getLunBoPost. The image-click listener indexes it by the clicked position, so
     * it must be the same list that was handed to mAdView.
     */
    private ArrayList<HomeLunBoItem> mImageUrl = null;

    /**
     * Backing list of newsAdapter. The refresh handler clears it, and getMainListPost appends each
     * non-empty page to it.
     */
    private ArrayList<HomeNewsItem> newsItems;
    private HomeNewsAdapter newsAdapter;
    private ListView listView;

    /**
     * list2 holds NewsItem pages from getZhiWuPost and getMainOtherPost, shown by adapter2. list3
     * holds NewsTkItem pages from getMainTuPost, shown by adapter3.
     */
    private ArrayList<NewsItem> list2;
    private ArrayList<NewsTkItem> list3;

    private ListView listView2;

    private NoScrollGridView gridView;

    private ArrayList<HomeMainListItemA> list;

    /**
     * Categories of the current tab, replaced by the grid loaders. The category loaders read the
     * cat id at index nowGrid from it, and the grid adapter shows it.
     */
    private ArrayList<HomeTopGridItem> gridItems;

    private NewsBase02Adapter adapter2;
    private NewsBase03Adapter adapter3;

    private TopGridViewAdapter gridViewAdapter;

    private int mScreenWith = 0;
    /**
     * Index of the tab that starts selected when the strip is built. Nothing in this class changes
     * it from 0, so the first tab is selected after every rebuild.
     */
    private int columnSelectIndex = 0;

    private Gson gson;
    private BitmapUtils bitmapUtils;
    private ProgressDialog progressDialog;

    /**
     * Filled by getTopTabPost from the response, with a fixed first item put in front.
     */
    public static ArrayList<ChannelItem> topNewsItems;

    /**
     * Replaced from ChannelManage in getTopTabPost and onActivityResult. The tab strip and every
     * per-tab decision index into it. Because it is static, a new fragment's onActivityCreated
     * resets it to an empty list.
     */
    public static ArrayList<ChannelItem> userChannelList;

    public static ArrayList<ChannelItem> otherChannelList;

    private int mItemWidth = 0;

    /**
     * Finds the views, then inflates the two header layouts with no parent, because they are
     * attached later through addHeaderView. initNetView runs first so that the dialog, Gson and
     * BitmapUtils exist before any request. Adapters, listeners and the first loads are left to
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_main_one, container, false);

        initNetView();

        topColumnRl = (RelativeLayout) view.findViewById(R.id.rl_column);
        itemHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.hsv_home_top);
        containerLl = (LinearLayout) view.findViewById(R.id.ll_home_top_container);
        topLeftIv = (ImageView) view.findViewById(R.id.iv_home_top_left);
        topRightIv = (ImageView) view.findViewById(R.id.iv_home_top_right);
        topMoreLl = (LinearLayout) view.findViewById(R.id.ll_home_top_more);
        topMoreIv = (ImageView) view.findViewById(R.id.iv_home_top_more);
        listView = (ListView)view.findViewById(R.id.lv_main_one_news);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_home_one);
        listView2 = (ListView) view.findViewById(R.id.lv_main_one_news2);
        refreshLayout2 = (SwipeRefreshLayout) view.findViewById(R.id.srl_home_two);

        top2View = inflater.inflate(R.layout.part_home_top_grid,null);
        gridView = (NoScrollGridView)top2View.findViewById(R.id.nsgv_home_top);
        topView = inflater.inflate(R.layout.part_home_image_cycle,null);
        mAdView = (ImageCycleView) topView.findViewById(R.id.ad_view);

        topMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ChannelActivity.class);
                // Opens the channel editor. onActivityResult checks neither request nor result
                // code and rebuilds the tabs whenever any result comes back.
                startActivityForResult(intent,100);
            }
        });

        return view;
    }

    /**
     * Rereads the user and other channel lists from the database through ChannelManage, then
     * rebuilds the tab strip so the tabs follow any edit made in ChannelActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        userChannelList = ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel();
        otherChannelList = ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getOtherChannel();
        initTopColumn();
    }

    /**
     * Creates the shared helpers. Every request method shows this one progress dialog, and each of
     * its callbacks cancels it if it is still showing. Because the dialog is cancelable, the user
     * can close it with back while a request is pending.
     */
    private void initNetView() {

        bitmapUtils = new BitmapUtils(getActivity());
        gson = new Gson();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(true);
    }

    /**
     * Creates the backing lists and adapters, attaches the headers and listeners, then sends three
     * requests: the header images, page 0 of the feed and the tabs. The tabs arrive
     * asynchronously, so userChannelList stays empty until getTopTabPost succeeds.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        newsItems = new ArrayList<>();
        newsAdapter = new HomeNewsAdapter(getActivity(), newsItems);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the header images too, and clears newsItems before asking for page 0, so
                // that the first page replaces the feed instead of being added after the old rows.
                getLunBoPost();
                tnowpage = 0;
                newsItems.clear();
                newsAdapter.notifyDataSetChanged();
                getMainListPost();

                // Stops the swipe spinner straight away rather than when the reply comes. While
                // the request runs, the progress dialog is what shows loading.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header, so with 15 feed rows the count is 16 and the last
                // position is 15. Stopping there with tnowpage at 0 raises it to 1 and asks for
                // page 1.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    tnowpage = tnowpage + 1;
                    getMainListPost();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    nowpage = nowpage + 1;

                    // Picks the loader from the current tab's flags, in the same way the tab click
                    // did. The page number sent is the value just raised.
                    if (userChannelList.get(nowTab).getIsplant() == 1) {
                        getZhiWuPost(nowTab);
                    } else {
                        if (isTu) {
                            getMainTuPost(nowGrid);
                        } else {
                            getMainOtherPost(nowGrid);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        refreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears both lists whichever is on screen, then asks again for page 0 of the
                // current tab and category.
                list2.clear();
                list3.clear();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
                nowpage = 0;

                if (userChannelList.get(nowTab).getIsplant() == 1) {
                    getZhiWuPost(nowTab);
                } else {
                    if (isTu) {
                        getMainTuPost(nowGrid);
                    } else {
                        getMainOtherPost(nowGrid);
                    }
                }

                if (refreshLayout2.isRefreshing()) {
                    refreshLayout2.setRefreshing(false);
                }
            }
        });

        // The screen width is passed to the tab scroll view in initTopColumn. mItemWidth is a
        // fifth of it.
        mScreenWith = GetTools.getWindowsWidth(getActivity());
        mItemWidth = mScreenWith / 5;

        userChannelList = new ArrayList<>();
        list = new ArrayList<>();

        list2 = new ArrayList<>();
        list3 = new ArrayList<>();

        // Both headers are added before setAdapter, which ListView required before Android 4.4.
        listView.addHeaderView(topView);
        listView.setAdapter(newsAdapter);

        adapter2 = new NewsBase02Adapter(getActivity(), list2);
        adapter3 = new NewsBase03Adapter(getActivity(), list3);

        gridItems = new ArrayList<>();

        gridViewAdapter = new TopGridViewAdapter(getActivity(), gridItems);
        gridView.setAdapter(gridViewAdapter);

        listView2.addHeaderView(top2View);
        // listView2 starts on adapter2. The tab click handlers swap in adapter3 when a tab's
        // getIstk() is 1.
        listView2.setAdapter(adapter2);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is shifted by one because of the header view, which opens nothing
                if (position == 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                // Both branches pass the article id and url_path. Any type other than 0 also
                // passes is_tu as true.
                if (newsItems.get(position - 1).getType() == 0) {
                    intent.putExtra("articleid",newsItems.get(position - 1).getId());
                    intent.putExtra("url_path",newsItems.get(position - 1).getUrl_path());
                } else {
                    intent.putExtra("articleid",newsItems.get(position - 1).getId());
                    intent.putExtra("url_path",newsItems.get(position - 1).getUrl_path());
                    intent.putExtra("is_tu", true);
                }
                startActivity(intent);
            }
        });

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the grid header, which opens nothing.
                if (position == 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                // Reads from the same list the current adapter shows. Picture items supply their
                // id through getG_id rather than getId.
                if (isTu) {
                    intent.putExtra("articleid",list3.get(position - 1).getG_id());
                    intent.putExtra("url_path",list3.get(position - 1).getUrl_path());
                    intent.putExtra("is_tu",true);
                } else {
                    intent.putExtra("articleid",list2.get(position - 1).getId());
                    intent.putExtra("url_path",list2.get(position - 1).getUrl_path());
                }

                startActivity(intent);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Leaves exactly the clicked category selected. The grid has its own adapter and
                // no header, so position is used directly as the gridItems index.
                for (int i = 0; i < gridItems.size(); i++) {
                    if (i == position) {
                        gridItems.get(i).setIsselected(true);
                    }else{
                        gridItems.get(i).setIsselected(false);
                    }
                }

                gridViewAdapter.notifyDataSetChanged();

                // Clears the list on screen, stores the category in nowGrid and resets paging, so
                // that the new category's page 0 fills the list from empty.
                if (isTu) {
                    list3.clear();
                    adapter3.notifyDataSetChanged();
                    nowGrid = position;
                    nowpage = 0;
                    getMainTuPost(position);
                } else {
                    list2.clear();
                    adapter2.notifyDataSetChanged();
                    nowGrid = position;
                    nowpage = 0;
                    getMainOtherPost(position);
                }
            }
        });

        // The three first loads run at the same time. Each cancels the shared dialog on its reply,
        // so the dialog closes when the first reply arrives.
        getLunBoPost();

        // A view made again for this fragment starts its feed at page 0.
        tnowpage = 0;
        getMainListPost();

        getTopTabPost();

    }


    /**
     * Rebuilds the tab strip from userChannelList: it removes the old views, then adds one
     * TextView per channel, labelled with its alias and with an id equal to its index. Three
     * channels give views with ids 0, 1 and 2. The first tab switches back to the feed list, and
     * every other tab shows listView2 and loads the content its flags call for.
     */
    private void initTopColumn() {
        containerLl.removeAllViews();
        int count = userChannelList.size();
        // Gives the scroll view the screen width, the container and the edge and more views it
        // manages.
        itemHorizontalScrollView.setParam(getActivity(),mScreenWith,containerLl,topLeftIv,topRightIv,topMoreLl,topColumnRl);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 10;
            params.rightMargin = 10;

            TextView localTextView = new TextView(getActivity());
            localTextView.setTextAppearance(getActivity(),R.style.top_category_scroll_view_item_text);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(5,0,5,0);
            localTextView.setId(i);

            localTextView.setText(userChannelList.get(i).getAlias());
            localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));

            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }


            // The first tab only brings the feed list back into view. nowTab, isTu and the second
            // list's contents stay as they were, ready for the next tab click.
            if (i == 0) {
                localTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nowpage = 0;
                        changeShow(v);
                        if (refreshLayout.getVisibility() == View.GONE) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            refreshLayout2.setVisibility(View.GONE);
                        }
                    }
                });
            } else {

                final int finalI = i;
                nowpage = 0;
                localTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new tab always starts at grid category 0 and page 0, and its lists are
                        // cleared before any request is sent.
                        nowTab = finalI;
                        nowGrid = 0;
                        nowpage = 0;
                        changeShow(v);
                        list2.clear();
                        list3.clear();

                        // A tab with getIsplant() == 1 loads getZhiWuPost by keyword and has no
                        // category grid. Other tabs load their grid first, and the grid loader
                        // then asks for page 0 of category 0.
                        if (userChannelList.get(finalI).getIsplant() == 1) {
                            if (refreshLayout2.getVisibility() == View.GONE) {
                                refreshLayout2.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }
                            isTu = false;
                            // The adapter is swapped together with isTu, because the scroll,
                            // refresh and item-click handlers of listView2 all use that flag to
                            // pick list2 or list3.
                            listView2.setAdapter(adapter2);
                            getZhiWuPost(finalI);
                        } else {
                            if (refreshLayout2.getVisibility() == View.GONE) {
                                refreshLayout2.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }
                            if (userChannelList.get(finalI).getIstk() == 1) {
                                isTu = true;
                                listView2.setAdapter(adapter3);
                                getTkTopGridItemPost(finalI);
                            } else {
                                isTu = false;
                                listView2.setAdapter(adapter2);
                                getTopGridItemPost(finalI);
                            }
                        }
                    }
                });
            }

            // Inserting at index i keeps the views in userChannelList order, so each view's id and
            // its captured finalI both equal the channel index.
            containerLl.addView(localTextView, i, params);
        }
    }

    /**
     * Marks v as selected and clears every other child of containerLl, so only one tab is
     * highlighted at a time.
     */
    private void changeShow(View v) {
        View localView;
        for (int i = 0; i < containerLl.getChildCount(); i++) {
            localView = containerLl.getChildAt(i);
            if (localView != v)
                localView.setSelected(false);
            else {
                localView.setSelected(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the header image cycle when the fragment is visible. onPause and onDestroy call
        // pushImageCycle as its counterpart.
        mAdView.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdView.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdView.pushImageCycle();
        // Closes the shared dialog so it does not outlive the fragment while a request is pending.
        progressDialog.dismiss();
    }

    //普通列表
    private void getZhiWuPost(int index) {
        gridView.setVisibility(View.GONE);
        progressDialog.show();
        Map<String,Object> map = new HashMap<>();
        map.put("keyword", userChannelList.get(index).getAlias());
        map.put("pagecount",pagecount);
        map.put("nowpage",nowpage);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonStr",gson.toJson(map));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_ZHIWU, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("shuchu",responseInfo.result);

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // Gson returns null for an empty body, which the null check treats like an empty
                // page.
                ArrayList<NewsItem> list22 = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<NewsItem>>(){}.getType());

                if (list22 == null || list22.size() == 0) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"没有更多文章",Toast.LENGTH_LONG).show();
                    }
                    // An empty reply for nowpage 3 sets it back to 2, so the next scroll to the
                    // bottom asks for page 3 again. Page 0 is left at 0.
                    if (nowpage != 0) {
                        nowpage = nowpage - 1;
                    }
                } else {
                    list2.addAll(list22);
                    adapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // The failed page is asked for again on the next scroll.
                if (nowpage != 0) {
                    nowpage = nowpage - 1;
                }

                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //图片列表
    private void getTkTopGridItemPost(int index) {
        progressDialog.show();
        Map<String,Object> map = new HashMap<>();
        map.put("classid",userChannelList.get(index).getCat_id());
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonStr",gson.toJson(map));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_MAIN_TK_TOP_GRID, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // A null or empty result hides the grid and drops the previous tab's categories,
                // so getMainTuPost(0) then asks for nothing.
                ArrayList<HomeTopGridItem> gridItems2 = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<HomeTopGridItem>>(){}.getType());
                if (gridItems2 != null && !gridItems2.isEmpty()) {
                    gridView.setVisibility(View.VISIBLE);
                    gridItems.clear();
                    gridItems.addAll(gridItems2);
                    // Marks the first category as selected, matching the nowGrid of 0 that the tab
                    // click set.
                    gridItems.get(0).setIsselected(true);
                    gridViewAdapter.notifyDataSetChanged();
                } else {
                    gridView.setVisibility(View.GONE);
                    gridItems.clear();
                }

                getMainTuPost(0);

                Log.i("shuchu",responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as getTkTopGridItemPost for tabs whose getIstk() is not 1, using the plain grid
     * endpoint and chaining to getMainOtherPost(0).
     */
    private void getTopGridItemPost(int index) {
        progressDialog.show();
        Map<String,Object> map = new HashMap<>();
        map.put("classid",userChannelList.get(index).getCat_id());
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonStr",gson.toJson(map));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_MAIN_TOP_GRID, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                ArrayList<HomeTopGridItem> gridItems2 = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<HomeTopGridItem>>(){}.getType());
                if (gridItems2 != null && !gridItems2.isEmpty()) {
                    gridView.setVisibility(View.VISIBLE);
                    gridItems.clear();
                    gridItems.addAll(gridItems2);
                    gridItems.get(0).setIsselected(true);
                    gridViewAdapter.notifyDataSetChanged();
                } else {
                    gridView.setVisibility(View.GONE);
                    gridItems.clear();
                }

                getMainOtherPost(0);

                Log.i("shuchu",responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Posts an empty JSON object ("{}") and gives the returned items to the image-cycle header,
     * together with mAdCycleViewListener for clicks.
     */
    private void getLunBoPost() {
        progressDialog.show();
        Map<String,Object> map = new HashMap<>();
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonstr",gson.toJson(map));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_LUNBO, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("shuchu","轮播数据：" + responseInfo.result);

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // Replaces the whole list rather than appending, so click positions index exactly
                // the items the view was given.
                mImageUrl = gson.fromJson(responseInfo.result,new TypeToken<ArrayList<HomeLunBoItem>>(){}.getType());
                mAdView.setImageResources(mImageUrl,mAdCycleViewListener);
            }

            @Override
            public void onFailure(HttpException e, String s) {

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends {"page": tnowpage} and appends the returned page to newsItems. The adapter is notified
     * in both branches, so the list drawn after a refresh clear is also brought up to date.
     */
    private void getMainListPost() {
        progressDialog.show();
        Map<String,Object> map = new HashMap<>();
        map.put("page",tnowpage);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonStr",gson.toJson(map));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_MAIN_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("shuchu",">>>>>" + responseInfo.result);

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                ArrayList<HomeNewsItem> listg1 = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<HomeNewsItem>>() {}.getType());

                Log.i("shuchu",String.valueOf(listg1));

                if (listg1 != null && listg1.size() != 0) {
                    newsItems.addAll(listg1);
                } else {
                    // Steps tnowpage back after an empty page, so the next scroll to the bottom
                    // asks for the same page again.
                    tnowpage = tnowpage - 1;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
                    }
                }

                newsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, String s) {

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // The failed page is asked for again on the next scroll.
                if (tnowpage != 0) {
                    tnowpage = tnowpage - 1;
                }

                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads one page of the category at gridItems[index] into list2. The guard returns before the
     * dialog is shown, so an index beyond an empty or shorter grid sends nothing and leaves no
     * dialog open.
     */
    private void getMainOtherPost(int index) {
        if (index >= gridItems.size()) {
            return;
        }
        progressDialog.show();
        Map<String,Object> map = new HashMap<>();
        // The category id comes from gridItems[index], so nothing is asked for before the grid is
        // loaded. nowGrid keeps that index for later pages.
        map.put("classid", gridItems.get(index).getCat_id());
        map.put("pagecount",pagecount);
        map.put("nowpage",nowpage);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonStr",gson.toJson(map));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_MAIN_OTHER_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("shuchu",responseInfo.result);

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                ArrayList<NewsItem> list22 = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<NewsItem>>(){}.getType());

                if (list22 == null || list22.size() == 0) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"没有更多文章",Toast.LENGTH_LONG).show();
                    }
                    if (nowpage != 0) {
                        nowpage = nowpage - 1;
                    }
                } else {
                    // Appends rather than replaces. Callers that want a fresh list clear list2 and
                    // reset nowpage first.
                    list2.addAll(list22);
                    adapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // The failed page is asked for again on the next scroll.
                if (nowpage != 0) {
                    nowpage = nowpage - 1;
                }

                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same paging as getMainOtherPost, but it uses the picture-list endpoint and appends
     * NewsTkItem pages to list3 through adapter3. The guard again keeps an empty grid from sending
     * a request.
     */
    private void getMainTuPost(int index) {
        if (index >= gridItems.size()) {
            return;
        }
        progressDialog.show();
        Map<String,Object> map = new HashMap<>();
        map.put("classid", gridItems.get(index).getCat_id());
        map.put("pagecount",pagecount);
        map.put("nowpage",nowpage);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonStr",gson.toJson(map));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_MAIN_TUKU_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("shuchu",responseInfo.result);

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                ArrayList<NewsTkItem> list22 = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<NewsTkItem>>(){}.getType());

                if (list22 == null || list22.size() == 0) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"没有更多文章",Toast.LENGTH_LONG).show();
                    }
                    if (nowpage != 0) {
                        nowpage = nowpage - 1;
                    }
                } else {
                    // Appends to list3, which only adapter3 shows, so the rows appear only while a
                    // tab with getIstk() == 1 has swapped that adapter in.
                    list3.addAll(list22);
                    adapter3.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // The failed page is asked for again on the next scroll.
                if (nowpage != 0) {
                    nowpage = nowpage - 1;
                }

                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the tab channels into topNewsItems and puts a fixed item in front of them, with cat
     * id 25, selected 1 and order id 1. It then reads the user and other channel lists from
     * ChannelManage and builds the strip from userChannelList, so the tabs come from the database
     * rather than straight from this reply.
     */
    private void getTopTabPost() {
        progressDialog.show();
        Map<String,Object> map = new HashMap<>();
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonStr",gson.toJson(map));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_MAIN_TOPTAB, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("shuchu",responseInfo.result);

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                topNewsItems = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<ChannelItem>>() {}.getType());

                ChannelItem tjItem = new ChannelItem();
                tjItem.setAlias("推荐");
                tjItem.setCat_id(25);
                tjItem.setSelected(1);
                tjItem.setOrderId(1);
                // Inserting at index 0 puts the fixed item ahead of every channel from the reply.
                topNewsItems.add(0, tjItem);

                userChannelList = ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel();
                otherChannelList = ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getOtherChannel();
                // A fragment the user has already left has no screen to build the tabs on.
                if (getActivity() != null) {
                    initTopColumn();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Opens what a header image points to. getContype() 0 starts HomeMoreActivity with getContid()
     * as "catid", and 1 starts NewsDetailsActivity with that id as the article id and is_tu false.
     * Any other value does nothing.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            // The position indexes mImageUrl, the list last handed to mAdView in getLunBoPost.
            HomeLunBoItem item = mImageUrl.get(position);

            if (item.getContype() == 0) {
                Toast.makeText(getActivity(), "栏目" + position, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), HomeMoreActivity.class);
                intent.putExtra("catid",item.getContid());

                startActivity(intent);
            } else if(item.getContype() == 1) {
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                intent.putExtra("articleid",item.getContid());
                intent.putExtra("url_path",item.getP_url());
                intent.putExtra("is_tu",false);
                startActivity(intent);
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Loads each header image through the shared BitmapUtils created in initNetView.
            bitmapUtils.display(imageView, imageURL);
        }
    };

}
