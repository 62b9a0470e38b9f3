/*
 * Opens a list of news rows for a category passed in the starting intent, under a grid of
 * sub-category tabs fetched for that category. onCreate wires the views and posts the grid
 * request. The grid reply selects the tab whose cat_id matches and loads page 0 of its list. The
 * tab click, pull-to-refresh and scroll-to-end handlers then share nowpage, nowpos and listVersion
 * through getMainOtherPost, which appends each returned page to list2. A row click opens the
 * article details with its id and url path.
 */
package com.garvevio.daquan.moreabout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

public class HomeMoreActivity extends Activity {
	/**
	 * Used to inflate the grid header, which is not part of the content view.
	 */
	private LayoutInflater inflater;
	/**
	 * Page size sent with every list request.
	 */
	private int pagecount = 10;
	/**
	 * Page index for the next list request. It is reset to 0 on refresh, tab click and grid reply,
	 * advanced on scroll-to-end, and stepped back after an empty or failed reply.
	 */
	private int nowpage = 0;
	private BitmapUtils bitmapUtils;
	private Gson gson;
	private String name;
	private int cat_id;
	/**
	 * Grid index matching cat_id, set by the grid reply and used for the first list load.
	 */
	private int comInd = 0;
	/**
	 * Selected tab index used by refresh and scroll paging.
	 */
	private int nowpos = 0;
	/**
	 * Changed whenever list2 is cleared, so list replies sent before the change are dropped
	 * instead of appended.
	 */
	private int listVersion = 0;
	private ProgressDialog progressDialog;
	//	<--------- 好多个id --------->
	private TextView nameTv; //标题
	private ImageView backIv; //返回
	private ListView listView2; //列表
	private SwipeRefreshLayout refreshLayout2; //下拉刷新的控件1
	private ArrayList<NewsItem> list2; //对应1区域的数据存储
	private NewsBase02Adapter adapter2; //对应1区域的适配器
	private NoScrollGridView gridView; //顶部grid
	private View top2View; //顶部grid的view
	private TopGridViewAdapter gridViewAdapter;
	private ArrayList<HomeTopGridItem> gridItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_more);

		initNetView();

		// cat_id is 0 when the intent has no "catid" extra. The value is sent with the grid
		// request and used to pick the starting tab.
		cat_id = getIntent().getIntExtra("catid", 0);
		name = getIntent().getStringExtra("name");
		inflater = LayoutInflater.from(this);

		//		<------ findbyid区域 ------>
		listView2 = (ListView) findViewById(R.id.lv_more);
		refreshLayout2 = (SwipeRefreshLayout) findViewById(R.id.srl_more);
		backIv = (ImageView) findViewById(R.id.iv_more_back);
		nameTv = (TextView) findViewById(R.id.tv_more_name);
		nameTv.setText(name);
		//		-------
		top2View = inflater.inflate(R.layout.part_home_top_grid, null);
		gridView = (NoScrollGridView) top2View.findViewById(R.id.nsgv_home_top);

		//		<------- 网络区域 ------->
		list2 = new ArrayList<>();
		adapter2 = new NewsBase02Adapter(this, list2);
		gridItems = new ArrayList<>();
		gridViewAdapter = new TopGridViewAdapter(this, gridItems);
		gridView.setAdapter(gridViewAdapter);
		refreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads page 0 of the tab chosen last (nowpos), so the existing rows are
				// cleared first, and listVersion drops a reply still in flight for them.
				listVersion++;
				list2.clear();
				adapter2.notifyDataSetChanged();
				nowpage = 0;
				getMainOtherPost(nowpos);
				// The swipe spinner is stopped right away; the progress dialog covers the load.
				if (refreshLayout2.isRefreshing()) {
					refreshLayout2.setRefreshing(false);
				}
			}
		});
		// addHeaderView comes before setAdapter, which older ListView versions require.
		listView2.addHeaderView(top2View);
		listView2.setAdapter(adapter2);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header grid, which opens nothing, so subtract one to index list2.
				if (position == 0) {
					return;
				}
				Intent intent = new Intent(HomeMoreActivity.this, NewsDetailsActivity.class);
				intent.putExtra("articleid", list2.get(position - 1).getId());
				intent.putExtra("url_path", list2.get(position - 1).getUrl_path());
				startActivity(intent);
			}
		});
		listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page is loaded only once scrolling stops on the last row.
				if (scrollState == SCROLL_STATE_IDLE) {
					int lastpos = view.getLastVisiblePosition();
					// The header counts in getCount. With the header and 5 rows, total is 5, and
					// paging starts when row 5 is the last visible. With no rows, the header at
					// position 0 matches on its own.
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
		// Switching tabs resets paging to 0, marks only the clicked item selected, clears the rows
		// under a new listVersion and keeps the position for refresh and paging.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen the same way the system back key does.
				onBackPressed();
			}
		});

		// The list is never requested here, because getMainOtherPost skips while gridItems is
		// empty; the grid reply makes the first list request.
		getTopGridItemPost();
	}

	//	<-------- 网络相关 ------->
	private void initNetView() {
		bitmapUtils = new BitmapUtils(this);
		gson = new Gson();
		progressDialog = new ProgressDialog(this);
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
					// Default selection, replaced in the loop below when a later item matches
					// cat_id.
					gridItems.get(0).setIsselected(true);
					gridViewAdapter.notifyDataSetChanged();
				} else {
					gridView.setVisibility(View.GONE);
				}
				for (int i = 0; i < gridItems.size(); i++) {
					if (gridItems2.get(i).getCat_id() == cat_id) {
						comInd = i;
						gridItems.get(0).setIsselected(false);
						gridItems.get(i).setIsselected(true);
						gridViewAdapter.notifyDataSetChanged();
					}
				}
				// If no item matches, comInd stays 0 and the first tab is loaded, from page 0.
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
				Toast.makeText(HomeMoreActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 加载每个列表的数据
	 */
	private void getMainOtherPost(int i) {
		// Nothing is asked for until the index points into the loaded gridItems. The classid is
		// taken from that item, not from cat_id.
		if (i >= gridItems.size()) {
			return;
		}
		// Captured before sending; compared in both callbacks against the current listVersion.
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
					// Each page is added after the rows already shown, in the order the replies
					// arrive.
					list2.addAll(list22);
					adapter2.notifyDataSetChanged();
				} else {
					Toast.makeText(HomeMoreActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
					// A null or empty reply means the end of the data. Revert the page advance so the
					// next scroll asks for the same page again; page 0 is never taken below zero.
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
				Toast.makeText(HomeMoreActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
