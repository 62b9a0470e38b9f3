/*
 * Shows a fixed category as a list of news rows below a grid of sub-category tabs. Both are loaded
 * from two POST endpoints with xUtils HttpUtils and parsed with Gson. onCreateView wires the views
 * and asks for the grid, and the grid reply picks the selected tab and asks for page 0 of its
 * list. After that, the tab click, pull-to-refresh and scroll-to-end handlers all call
 * getMainOtherPost with the selected tab index, and they share nowpage, nowpos and listVersion.
 * Rows are appended to list2, which the adapter shows under the grid header; a row click opens the
 * article details.
 */
package com.garvevio.daquan.fragment.two;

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

public class MainTwo2Fragment extends Fragment {
	/**
	 * Rows asked for per page; sent as pagecount with every list request.
	 */
	private int pagecount = 10;
	/**
	 * Page index sent with the next list request. The scroll handler advances it, a refresh, tab
	 * click or grid reply resets it to 0, and an empty or failed reply steps it back by one.
	 */
	private int nowpage = 0;
	private BitmapUtils bitmapUtils;
	private Gson gson;
	private String name;
	private int cat_id;
	/**
	 * Index of the grid item whose cat_id equals cat_id. It is set only by the grid reply.
	 */
	private int comInd = 0;
	/**
	 * Index of the selected tab; refresh and scroll paging load from this tab.
	 */
	private int nowpos = 0;
	/**
	 * Bumped each time list2 is cleared. Each list request keeps the value it started with, and
	 * its callbacks return early if the value has since changed, so rows from an earlier tab or
	 * from before a refresh are not appended to the new list.
	 */
	private int listVersion = 0;
	private ProgressDialog progressDialog;
	//	<--------- 好多个id --------->
	private TextView nameTv; //标题
	private ImageView backIv, findIv; //返回 and 查找
	private ListView listView2; //列表
	private SwipeRefreshLayout refreshLayout2; //下拉刷新的控件1
	private ArrayList<NewsItem> list2; //对应1区域的数据存储
	private NewsBase02Adapter adapter2; //对应1区域的适配器
	private NoScrollGridView gridView; //顶部grid
	private View top2View; //顶部grid的view
	private TopGridViewAdapter gridViewAdapter;
	private ArrayList<HomeTopGridItem> gridItems;
	private View allView; //整个view

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		allView = inflater.inflate(R.layout.activity_home_more, container, false);

		initNetView();

		// cat_id is sent with the grid request and also picks which returned tab starts selected.
		cat_id = 1;
		name = "养花";
		//		<------ findbyid区域 ------>
		listView2 = (ListView) allView.findViewById(R.id.lv_more);
		refreshLayout2 = (SwipeRefreshLayout) allView.findViewById(R.id.srl_more);
		backIv = (ImageView) allView.findViewById(R.id.iv_more_back);
		findIv = (ImageView) allView.findViewById(R.id.iv_list_find);
		// The fragment has no screen to go back to, so the back arrow is hidden.
		backIv.setVisibility(View.GONE);
		nameTv = (TextView) allView.findViewById(R.id.tv_more_name);
		nameTv.setText(name);
		//		-------
		top2View = inflater.inflate(R.layout.part_home_top_grid, null);
		gridView = (NoScrollGridView) top2View.findViewById(R.id.nsgv_home_top);

		//		<------- 网络区域 ------->
		list2 = new ArrayList<>();
		adapter2 = new NewsBase02Adapter(getActivity(), list2);
		gridItems = new ArrayList<>();
		gridViewAdapter = new TopGridViewAdapter(getActivity(), gridItems);
		gridView.setAdapter(gridViewAdapter);
		refreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh starts again from page 0 of the currently selected grid tab (nowpos),
				// so the old rows are dropped first, and listVersion drops a reply still in flight.
				listVersion++;
				list2.clear();
				adapter2.notifyDataSetChanged();
				nowpage = 0;
				getMainOtherPost(nowpos);
				// The swipe spinner is stopped as soon as the request is sent, and the progress
				// dialog shows the loading instead.
				if (refreshLayout2.isRefreshing()) {
					refreshLayout2.setRefreshing(false);
				}
			}
		});
		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView once an adapter is set.
		listView2.addHeaderView(top2View);
		listView2.setAdapter(adapter2);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header grid added with addHeaderView, which opens nothing, so
				// list positions are shifted by one against list2.
				if (position == 0) {
					return;
				}
				Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
				intent.putExtra("articleid", list2.get(position - 1).getId());
				intent.putExtra("url_path", list2.get(position - 1).getUrl_path());
				startActivity(intent);
			}
		});
		listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging is checked only once the scroll has stopped, not on every scroll frame.
				if (scrollState == SCROLL_STATE_IDLE) {
					int lastpos = view.getLastVisiblePosition();
					// getCount includes the header. With the header and 10 rows the count is 11,
					// total is 10, and the next page loads only when row 10 is the last one
					// visible. With no rows the count is 1, so the header alone at position 0 also
					// matches.
					int total = view.getCount() - 1;
					if (lastpos == total) {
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
				// A tab click starts that tab at page 0. Only the clicked item is marked selected,
				// old rows are cleared under a new listVersion, and the position is kept in nowpos
				// for later paging.
				nowpage = 0;
				for (int i = 0; i < gridItems.size(); i++) {
					if (i == position) {
						gridItems.get(i).setIsselected(true);
					} else {
						gridItems.get(i).setIsselected(false);
					}
				}
				gridViewAdapter.notifyDataSetChanged();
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

		// This call starts the chain. getMainOtherPost returns early while gridItems is empty, so
		// the first list request is only made from this call's success callback.
		getTopGridItemPost();

		return allView;
	}

	//	<-------- 网络相关 ------->
	private void initNetView() {
		bitmapUtils = new BitmapUtils(getActivity());
		gson = new Gson();
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中...");
		progressDialog.setCancelable(true);
	}

	/**
	 * 获取顶部grid的数据
	 */
	private void getTopGridItemPost() {
		progressDialog.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("classid", cat_id);
		RequestParams params = new RequestParams();
		params.addBodyParameter("jsonStr", gson.toJson(map));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_MAIN_TOP_GRID, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				ArrayList<HomeTopGridItem> gridItems2 = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<HomeTopGridItem>>() {
				}.getType());
				if (gridItems2 != null && !gridItems2.isEmpty()) {
					gridView.setVisibility(View.VISIBLE);
					gridItems.clear();
					gridItems.addAll(gridItems2);
					// The first tab is selected by default; the loop below moves the selection if
					// a later item matches.
					gridItems.get(0).setIsselected(true);
					gridViewAdapter.notifyDataSetChanged();
				} else {
					gridView.setVisibility(View.GONE);
				}
				// If several items match cat_id, the last match wins for comInd and stays
				// selected.
				for (int i = 0; i < gridItems.size(); i++) {
					if (gridItems2.get(i).getCat_id() == cat_id) {
						comInd = i;
						gridItems.get(0).setIsselected(false);
						gridItems.get(i).setIsselected(true);
						gridViewAdapter.notifyDataSetChanged();
					}
				}
				// comInd keeps its last value (0 at start) when no grid item matches cat_id, so
				// the list then loads page 0 of the first tab.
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
				// The callback can arrive after the fragment has been detached, when getActivity
				// returns null and no toast can be shown.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 加载每个列表的数据
	 */
	private void getMainOtherPost(int i) {
		// i indexes gridItems, so nothing is asked for until the grid has at least i+1 items.
		if (i >= gridItems.size()) {
			return;
		}
		// The version is captured before sending so the callbacks can tell whether list2 was
		// cleared while the request was in flight.
		final int version = listVersion;
		progressDialog.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("classid", gridItems.get(i).getCat_id());
		map.put("pagecount", pagecount);
		map.put("nowpage", nowpage);
		RequestParams params = new RequestParams();
		params.addBodyParameter("jsonStr", gson.toJson(map));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_MAIN_OTHER_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (version != listVersion) {
					return;
				}
				Log.i("shuchu", responseInfo.result);
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				ArrayList<NewsItem> list22 = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<NewsItem>>() {
				}.getType());
				if (list22 != null && !list22.isEmpty()) {
					// Pages are appended in the order their replies arrive, after the rows already
					// shown.
					list2.addAll(list22);
					adapter2.notifyDataSetChanged();
				} else {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), R.string.more_no_about, Toast.LENGTH_SHORT).show();
					}
					// A null or empty reply means there are no more rows. Undo the increment made by
					// the scroll handler so the next scroll asks for the same page again; page 0 is
					// never taken below zero.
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
				// The failed page is asked for again on the next scroll.
				if (nowpage != 0) {
					nowpage--;
				}
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
