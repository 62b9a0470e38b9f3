/*
 * Keyword search screen that pages results from the FIND endpoint into a list. A tap on the search
 * icon resets to page 0 and calls getFindPost, and settling on the last row bumps nowpage and
 * calls it again. Each response is appended to list2, which the adapter reads directly, while an
 * empty or failed page steps nowpage back so the same page is requested next time. Tapping a row
 * opens NewsDetailsActivity for that item.
 */
package com.garvevio.daquan.findabout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvevio.daquan.R;
import com.garvevio.daquan.URLString;
import com.garvevio.daquan.newsabout.NewsBase02Adapter;
import com.garvevio.daquan.newsabout.NewsItem;
import com.garvevio.daquan.newsdetails.NewsDetailsActivity;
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

public class FindActivity extends Activity {

	private EditText findEt;
	private ImageView backIv;
	private ImageView findIv;
	private ListView findLv;
	/**
	 * The same list instance is handed to adapter2, so each add or clear must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<NewsItem> list2;
	private ProgressDialog progressDialog;
	private  Gson gson;
	private  BitmapUtils bitmapUtils;
	private NewsBase02Adapter adapter2;
	/**
	 * Zero-based page index sent to the server; pagecount is the page size sent with it.
	 */
	private int nowpage = 0;
	private int pagecount = 10;
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		initNetView();
		backIv = (ImageView) findViewById(R.id.iv_find_back);
		findEt = (EditText) findViewById(R.id.et_find_content);
		findIv = (ImageView) findViewById(R.id.iv_find_bn);
		findLv = (ListView) findViewById(R.id.lv_find_result);
		list2 = new ArrayList<NewsItem>();
		adapter2 = new NewsBase02Adapter(this, list2);
		findLv.setAdapter(adapter2);
		findLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires once scrolling stops with the last row visible. Example: with 10 rows
				// loaded, stopping at position 9 requests nowpage 1, and keyword is the value from
				// the last search tap, not the current text in the box.
				if((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (view.getLastVisiblePosition() == view.getCount()-1))){
					nowpage++;
					getFindPost();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Passes only the id and url_path; no is_tu extra is set here.
		findLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FindActivity.this,NewsDetailsActivity.class);
				intent.putExtra("articleid", list2.get(position).getId());
				intent.putExtra("url_path", list2.get(position).getUrl_path());
				startActivity(intent);
			}
		});
		findIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyword = findEt.getText().toString();
				// Empty input shows a toast and sends nothing; text made only of spaces is not
				// empty and is sent as is.
				if(keyword.isEmpty() || keyword == ""){
					Toast.makeText(FindActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				}else{
					// A new search starts over at page 0 with an empty list.
					nowpage = 0;
					list2.clear();
					adapter2.notifyDataSetChanged();
					getFindPost();
				}
			}
		});
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initNetView() {
		bitmapUtils = new BitmapUtils(this);
		gson = new Gson();
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中...");
		// Cancelable, so the user can dismiss the spinner while a request is still running; both
		// callbacks check isShowing before cancelling.
		progressDialog.setCancelable(true);
	}

	private void getFindPost() {
		progressDialog.show();
		// The three values travel as one JSON object in a single form field named jsonStr; a first
		// search sends keyword, pagecount 10 and nowpage 0.
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("keyword",keyword);
		map.put("pagecount",pagecount);
		map.put("nowpage",nowpage);
		RequestParams params = new RequestParams();
		params.addBodyParameter("jsonStr",gson.toJson(map));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,URLString.FIND, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("shuchu",responseInfo.result);
				if(progressDialog.isShowing()){
					progressDialog.cancel();
				}
				// A JSON null body or an empty array is treated as "no more results"; malformed
				// JSON would throw here instead.
				ArrayList<NewsItem> list3 = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<NewsItem>>(){}.getType());
				// Example: if page 3 comes back empty, nowpage drops to 2, so the next scroll to
				// the end asks for page 3 again; at page 0 it is left at 0 and never goes
				// negative.
				if(list3!=null&&!list3.isEmpty()){
					list2.addAll(list3);
					adapter2.notifyDataSetChanged();
				}else{
					Toast.makeText(FindActivity.this, R.string.more_no_about, Toast.LENGTH_SHORT).show();
					if(nowpage!= 0){
						nowpage--;
					}
				} 
			}
			@Override
			public void onFailure(HttpException e, String s) {
				if(progressDialog.isShowing()){
					progressDialog.cancel();
				}
				// The failed page is asked for again on the next scroll.
				if(nowpage!= 0){
					nowpage--;
				}
				Toast.makeText(FindActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
