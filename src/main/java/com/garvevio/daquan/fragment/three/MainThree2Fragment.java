/*
 * Shows one news category as a grid of subcategories, placed as a header above a paged,
 * pull-to-refresh news list. On creation it posts cat_id to fetch the subcategories, selects the
 * one whose cat_id matches (or the first) and loads page 0 of its news through getMainOtherPost.
 * Tapping a subcategory, pulling to refresh and scrolling to the bottom all reuse that method and
 * share nowpos, nowpage and listVersion. nowpos and nowpage say what to request, and listVersion
 * lets replies to requests made before a clear be discarded. Each request is sent as a JSON string
 * in a jsonStr form field, with one ProgressDialog shown and cancelled around it.
 */
package com.garvevio.daquan.fragment.three;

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

public class MainThree2Fragment extends Fragment {

	private View allView;
	/**
	 * Set to 2 in onCreateView; it is sent as classid for the subcategory list and picks which
	 * subcategory starts selected.
	 */
	private int cat_id;
	private String name;
	private ArrayList<NewsItem> list2;
	private NewsBase02Adapter adapter2;
	private ListView listView2;
	private TextView nameTv;
	private SwipeRefreshLayout refreshLayout2;
	private ImageView backIv;
	private NoScrollGridView gridView;
	private ArrayList<HomeTopGridItem> gridItems;
	private TopGridViewAdapter gridViewAdapter;
	private Gson gson;
	private BitmapUtils bitmapUtils;
	/**
	 * Page size sent with every list request; nowpage counts pages from 0.
	 */
	private int pagecount=10;
	private int nowpage=0;
	private ProgressDialog progressDialog;
	/**
	 * Index of the subcategory whose cat_id matches cat_id; it stays 0 when none does.
	 */
	private int comInd=0;
	/**
	 * Grid position of the subcategory the list now shows; refresh and paging send requests for it
	 * again.
	 */
	private int nowpos=0;
	/**
	 * Bumped whenever list2 starts over; a reply sent for an older value is dropped.
	 */
	private int listVersion=0;
	private View top2View;
	private ImageView findIv;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		allView=inflater.inflate(R.layout.activity_home_more,container,false);

		// Must run first, since it builds the gson, bitmapUtils and dialog that the requests
		// started below use.
		initNetView();
		cat_id=2;
		name="花病了";
		listView2=(ListView)allView.findViewById(R.id.lv_more);
		refreshLayout2=(SwipeRefreshLayout)allView.findViewById(R.id.srl_more);
		backIv=(ImageView)allView.findViewById(R.id.iv_more_back);
		findIv=(ImageView)allView.findViewById(R.id.iv_list_find);
		backIv.setVisibility(View.GONE);
		nameTv=(TextView)allView.findViewById(R.id.tv_more_name);
		nameTv.setText(name);
		top2View=inflater.inflate(R.layout.part_home_top_grid, null);
		gridView=(NoScrollGridView)top2View.findViewById(R.id.nsgv_home_top);
		list2=new ArrayList<>();
		adapter2=new NewsBase02Adapter(getActivity(),list2);
		gridItems=new ArrayList<>();
		gridViewAdapter=new TopGridViewAdapter(getActivity(),gridItems);
		gridView.setAdapter(gridViewAdapter);
		refreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The version is raised before clearing, so a page still in flight for the old
				// contents is ignored when it returns.
				listVersion++;
				list2.clear();
				adapter2.notifyDataSetChanged();
				nowpage=0;
				getMainOtherPost(nowpos);
				// The swipe indicator is turned off as soon as the request is sent, not when it
				// completes; the progress dialog covers the wait.
				if(refreshLayout2.isRefreshing()){
					refreshLayout2.setRefreshing(false);
				}
			}
		});

		// The header is added before setAdapter and takes position 0, so news rows start at
		// position 1.
		listView2.addHeaderView(top2View);
		listView2.setAdapter(adapter2);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts 1 to skip the grid header; a tap on the header itself, position 0,
				// opens nothing.
				if(position==0){
					return;
				}
				Intent intent= new Intent(getActivity(), NewsDetailsActivity.class);
				intent.putExtra("articleid",list2.get(position-1).getId());
				intent.putExtra("url_path",list2.get(position-1).getUrl_path());
				startActivity(intent);
			}
		});
		listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops at the last row, the next page is requested for the current
				// category.
				if(scrollState==SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1){
					// nowpage advances before the request because getMainOtherPost reads it to
					// build the body; an empty or failed reply undoes the step.
					nowpage++;
					getMainOtherPost(nowpos);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new subcategory restarts paging at 0 and leaves only the tapped cell selected.
				nowpage = 0;
				for(int i=0;i<gridItems.size();i++){
					if(i==position){
						gridItems.get(i).setIsselected(true);
					}else{
						gridItems.get(i).setIsselected(false);
					}
				}
				gridViewAdapter.notifyDataSetChanged();
				// This follows the same order as refresh (raise the version, clear, then request),
				// so late pages of the previous subcategory are dropped.
				listVersion++;
				list2.clear();
				adapter2.notifyDataSetChanged();
				nowpos=position;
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

		getTopGridItemPost();
		return allView;
	}



	/**
	 * 网络加载初始化
	 */
	private void initNetView() {
		// The dialog is cancelable, so the user can dismiss it while a request keeps running, and
		// the reply still updates the list.
		bitmapUtils=new BitmapUtils(getActivity());
		gson=new Gson();
		progressDialog= new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中...");
		progressDialog.setCancelable(true);//加载框可以取消
	}

	/**
	 * 获取topgridView List
	 */
	private void getTopGridItemPost(){
		progressDialog.show();
		Map<String,Object>map=new HashMap<>();
		// The body carries the parent category only, serialized by Gson into the jsonStr field.
		map.put("classid",cat_id);
		RequestParams params=new RequestParams();
		params.addBodyParameter("jsonStr",gson.toJson(map));
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_MAIN_TOP_GRID, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(progressDialog.isShowing()){
					progressDialog.cancel();
				}
				// The reply is parsed as a JSON array of HomeTopGridItem; the first item is marked
				// selected by default.
				ArrayList<HomeTopGridItem> gridItems2=gson.fromJson(responseInfo.result,new TypeToken<ArrayList<HomeTopGridItem>>(){}.getType());
				if(gridItems2!=null&&!gridItems2.isEmpty()) {//有结果
					gridView.setVisibility(View.VISIBLE);
					gridItems.clear();
					gridItems.addAll(gridItems2);
					gridItems.get(0).setIsselected(true);
					gridViewAdapter.notifyDataSetChanged();
				}
				else {//无结果
					gridView.setVisibility(View.GONE);
				}
				// If cat_ids are [5, 2, 7] and cat_id is 2, comInd becomes 1, cell 0 is deselected
				// and cell 1 selected; if several match, the last one wins.
				for(int i=0;i<gridItems.size();i++){
					if(gridItems2.get(i).getCat_id()==cat_id){
						comInd=i;
						gridItems.get(0).setIsselected(false);
						gridItems.get(i).setIsselected(true);
						gridViewAdapter.notifyDataSetChanged();
					}
				}
				// Loads the first page for the matched category, or for position 0 when nothing
				// matched, from page 0; refresh and paging stay on it.
				nowpos=comInd;
				nowpage=0;
				getMainOtherPost(comInd);
				Log.i("shuchu",responseInfo.result);
			}
			@Override
			public void onFailure(HttpException e, String s) {
				if(progressDialog.isShowing()){
					progressDialog.cancel();
				}
				// The fragment may be detached by the time the reply arrives, and no toast is
				// shown then.
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 根据classid获取另外list
	 */
	private void getMainOtherPost(int i){
		// no category loaded yet for this position
		if(i<0||i>=gridItems.size()){
			return;
		}
		// Captures listVersion at send time; a page sent at version 3 that returns after a refresh
		// raised it to 4 is dropped before touching list2 or nowpage.
		final int version=listVersion;
		progressDialog.show();
		Map<String,Object> map=new HashMap<>();
		// Sends the subcategory's own cat_id rather than its grid position, along with pagecount
		// 10 and the current nowpage.
		map.put("classid",gridItems.get(i).getCat_id());
		map.put("pagecount",pagecount);
		map.put("nowpage",nowpage);
		RequestParams params=new RequestParams();
		params.addBodyParameter("jsonStr",gson.toJson(map));
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, URLString.HOME_MAIN_OTHER_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(version!=listVersion){
					return;
				}
				Log.i("shuchu",responseInfo.result);
				if(progressDialog.isShowing()){
					progressDialog.cancel();
				}

				ArrayList<NewsItem> list22=gson.fromJson(responseInfo.result,new TypeToken<ArrayList<NewsItem>>(){}.getType());
				// A null or empty result means there are no more items; nowpage steps back so the
				// next scroll asks for the same page again.
				if(list22!=null&&!list22.isEmpty()) {
					// Pages are appended, so list2 grows page by page until a refresh or
					// subcategory change clears it.
					list2.addAll(list22);
					adapter2.notifyDataSetChanged();
				}else{
					if(getActivity()!=null){
						Toast.makeText(getActivity(), R.string.more_no_about, Toast.LENGTH_SHORT).show();
					}
					// Page 0 is never stepped below zero.
					if(nowpage!=0){
						nowpage--;
					}
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				if(version!=listVersion){
					return;
				}
				if(progressDialog.isShowing()){
					progressDialog.cancel();
				}
				// The failed page is asked for again on the next scroll.
				if(nowpage!=0){
					nowpage--;
				}
				if(getActivity()!=null){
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
