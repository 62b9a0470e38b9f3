/*
 * Shows one article in a WebView that sits, together with a list of related articles, in the
 * header of a comment ListView. onCreate reads articleid, url_path and is_tu from the Intent,
 * loads url_path, then posts articleid to fetch the related items and, chosen by is_tu, one of two
 * share payloads into sItem. Tapping a related item swaps articleid and url_path in place and
 * repeats both fetches. The page reports its title through the myObj bridge, and articleid,
 * url_path, is_tu and that title are written to MainActivity.editor on pause, on any key press and
 * when leaving via the back icon.
 */
package com.garvevio.daquan.newsdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvevio.daquan.MainActivity;
import com.garvevio.daquan.R;
import com.garvevio.daquan.URLString;
import com.garvevio.daquan.ownview.BaseTools.SetTools;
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

/**
 *	文章详情页面
 */
public class NewsDetailsActivity extends Activity {

	/**
	 * Starts empty and backs talkAdapter; nothing in this class adds to it.
	 */
	private ArrayList<TalkItem> listItems;
	private BitmapUtils bitmapUtils;
	private Gson gson;
	private ProgressDialog progressDialog;

	private WebView detailsWv;
	private TalkAdapter talkAdapter;
	private AboutAdapter aboutAdapter;

	private ImageView talkNumberIv, talkCollectIv, talkShareIv, shareIv, backIv;
	private TextView writeTalkTv;
	private View topDetailsView;
	private ListView aboutLv, talkLv;

	/**
	 * Falls back to 0 when the Intent has no extra. Every request body and the saved reading state
	 * use its current value.
	 */
	private int articleid;
	private String url_path;
	/**
	 * Picks the share endpoint in onCreate and which ShareItem fields showShare uses; a
	 * related-item tap resets it to false.
	 */
	private boolean is_tu = false;
	/**
	 * Set only by the JavaScript bridge, so it stays null, and is saved as null, until the page
	 * calls setArcTitle.
	 */
	private String newsTitle;

	/**
	 * Null until a share request succeeds, and showShare does nothing while it is null; when two
	 * share responses arrive, the later one wins.
	 */
	private ShareItem sItem;
	private LayoutInflater layoutInflater;

	/**
	 * Replaced by each related-articles response; the aboutLv click handler indexes into it by row
	 * position.
	 */
	private ArrayList<AboutItem> aboutItems;

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		// Must run before any request is made, because every request uses gson and progressDialog.
		initNetView();
		articleid = getIntent().getIntExtra("articleid", 0);
		url_path = getIntent().getStringExtra("url_path");
		is_tu = getIntent().getBooleanExtra("is_tu", false);
		layoutInflater = LayoutInflater.from(this);

		talkLv = (ListView) findViewById(R.id.lv_news_details);
		talkNumberIv = (ImageView) findViewById(R.id.iv_details_talk_number);
		talkCollectIv = (ImageView) findViewById(R.id.iv_details_talk_collect);
		talkShareIv = (ImageView) findViewById(R.id.iv_details_talk_share);
		writeTalkTv = (TextView) findViewById(R.id.tv_news_write_talk);
		//获取分享Iv
		shareIv = (ImageView) findViewById(R.id.iv_news_details_share);
		//获取返回Iv
		backIv = (ImageView) findViewById(R.id.iv_details_back);

		listItems = new ArrayList<>();
		talkAdapter = new TalkAdapter(this, listItems);

		// Inflated with no parent because it becomes a list header; the WebView and the related
		// list then scroll together with the comments.
		topDetailsView = layoutInflater.inflate(R.layout.part_news_details_top, null);
		detailsWv = (WebView) topDetailsView.findViewById(R.id.wv_news_details);
		aboutLv = (ListView) topDetailsView.findViewById(R.id.lv_news_details_about);
		//关联监听器
		aboutLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// aboutLv has no header of its own, so position indexes aboutItems directly: a tap
				// on the third row reads aboutItems.get(2), and an id of 57 yields
				// PRODUCT_DETAILS_URL followed by "57".
				articleid = aboutItems.get(position).getId();
				url_path = URLString.PRODUCT_DETAILS_URL + articleid;
				// A related article is always treated as a plain article, so the share request and
				// showShare take the non-gallery path.
				is_tu = false;
				detailsWv.loadUrl(url_path);
				getDetailsAboutPost();
				getShareAboutPost();
				talkLv.setSelectionAfterHeaderView();
			}
		});
		//添加头布局
		talkLv.addHeaderView(topDetailsView);
		talkLv.setAdapter(talkAdapter);
		//设置WebView支持(执行)JavaScript脚本
		detailsWv.getSettings().setJavaScriptEnabled(true);
		detailsWv.getSettings().getUserAgentString();
		// Replaces the whole default user agent string instead of appending to it.
		detailsWv.getSettings().setUserAgentString("QC_HBK_APP");
		//注册JavaScript事件
		detailsWv.addJavascriptInterface(new JavaScriptObject(), "myObj");
		//设置监听
		detailsWv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links load inside this same WebView, so they build up the history that the back
				// icon walks with canGoBack.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				//页面加载完毕,调用js隐藏底部状态栏
				detailsWv.loadUrl("javascript:mbhide()");
				super.onPageFinished(view, url);
			}
		});
		//加载数据
		detailsWv.loadUrl(url_path);
		//Iv添加监听
		talkNumberIv.setOnClickListener(listener);
		talkCollectIv.setOnClickListener(listener);
		talkShareIv.setOnClickListener(listener);
		writeTalkTv.setOnClickListener(listener);
		shareIv.setOnClickListener(listener);
		backIv.setOnClickListener(listener);
		//获取相关文章
		getDetailsAboutPost();
		//直接获取分享文章
		if (is_tu) {
			getTuShareAboutPost();
		} else {
			getShareAboutPost();
		}
	}


	/**
	 * 网络初始化
	 */
	private void initNetView() {
		bitmapUtils = new BitmapUtils(this);
		gson = new Gson();
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中...");
		progressDialog.setCancelable(true);
	}

	/**
	 * iv监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_details_talk_number:
					//讨论数

					break;
				case R.id.iv_details_talk_collect:
					//收藏

					break;
				case R.id.iv_details_talk_share:
					//分享

					break;
				case R.id.tv_news_write_talk:
					//写评论

					break;
				case R.id.iv_news_details_share:
					//启动分享
					showShare();
					break;

				case R.id.iv_details_back:
					//返回
					if (detailsWv.canGoBack()) {
						detailsWv.goBack();
					} else {
						//退出时保存当前位置信息
						saveGoonInfo();
						NewsDetailsActivity.this.onBackPressed();
					}
					break;
			}
		}
	};

	/**
	 * 保存当前阅读信息,供之后继续阅读
	 */
	private void saveGoonInfo() {
		// MainActivity.editor must already be set, since it is used without a null check; "you" is
		// set to true on every save, alongside the current reading state.
		MainActivity.editor.putBoolean("you", true);
		MainActivity.editor.putInt("articleid", articleid);
		MainActivity.editor.putString("url_path", url_path);
		MainActivity.editor.putBoolean("is_tu", is_tu);
		MainActivity.editor.putString("news_title", newsTitle);
		// commit writes synchronously, and since this method runs on pause, on key presses and on
		// back, later calls overwrite earlier values.
		MainActivity.editor.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveGoonInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves on every key event before the default handling, so a hardware back press stores
		// the state before the activity closes.
		saveGoonInfo();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 请求详细内页URL(未执行)
	 */
	private void getDetailsURLPost() {
		progressDialog.show();
		Map<String, Object> map = new HashMap<>();
		map.put("articleid", articleid);
		RequestParams params = new RequestParams();
		params.addBodyParameter("jsonStr", gson.toJson(map));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, URLString.PRODUCT_DETAILS_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				Log.i("shuchu", responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				Toast.makeText(NewsDetailsActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 请求文章相关内容
	 */
	private void getDetailsAboutPost() {
		// Request pattern shared by all posts here: the map {articleid: 57} becomes the JSON
		// {"articleid":57}, which is sent as the form field jsonStr.
		progressDialog.show();
		Map<String, Object> map = new HashMap<>();
		map.put("articleid", articleid);
		RequestParams params = new RequestParams();
		params.addBodyParameter("jsonStr", gson.toJson(map));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, URLString.PRODUCT_DETAILS_ABOUT, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				Log.i("shuchu", responseInfo.result);
				// A TypeToken supplies the full ArrayList<AboutItem> type, because the generic
				// argument is erased at runtime; a response that is not a JSON array makes Gson
				// throw inside this callback.
				aboutItems = gson.fromJson(responseInfo.result, new TypeToken<ArrayList<AboutItem>>() {
				}.getType());
				// When the result is null or empty, the adapter already set on aboutLv stays in
				// place.
				if (aboutItems != null && aboutItems.size() != 0) {
					aboutAdapter = new AboutAdapter(NewsDetailsActivity.this, aboutItems);
					aboutLv.setAdapter(aboutAdapter);
					// Called only after the new adapter is set, so the helper is given the list
					// with its new rows.
					SetTools.setListViewHeightBasedOnChildren(aboutLv);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				Toast.makeText(NewsDetailsActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 请求图集分享的内容
	 */
	private void getTuShareAboutPost() {
		progressDialog.show();
		Map<String, Object> map = new HashMap<>();
		map.put("articleid", articleid);
		RequestParams params = new RequestParams();
		params.addBodyParameter("jsonStr", gson.toJson(map));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, URLString.PRODUCT_TU_DETAILS_SHARE, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				Log.i("shuchu", responseInfo.result);
				// Gallery share data is parsed into the same ShareItem type as article share data;
				// only the fields present in the JSON are filled.
				sItem = gson.fromJson(responseInfo.result, ShareItem.class);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				Toast.makeText(NewsDetailsActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 请求分享的内容
	 */
	private void getShareAboutPost() {
		progressDialog.show();
		Map<String, Object> map = new HashMap<>();
		map.put("articleid", articleid);
		RequestParams params = new RequestParams();
		params.addBodyParameter("jsonStr", gson.toJson(map));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, URLString.PRODUCT_DETAILS_SHARE, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				Log.i("shuchu", responseInfo.result);
				sItem = gson.fromJson(responseInfo.result, ShareItem.class);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				Toast.makeText(NewsDetailsActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 一键分享功能
	 */
	private void showShare() {
		//分享内容尚未获取到时不分享
		if (sItem == null) {
			return;
		}
		// The SDK is initialised on each share, right before OnekeyShare is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(sItem.getTitle());
		// text是分享文本，所有平台都需要这个字段
		if (is_tu) {
			oks.setText(sItem.getGalintro());
			oks.setImageUrl(sItem.getBig_img());
			//分享链接
			oks.setUrl(url_path);
		} else {
			oks.setText(sItem.getDaodu());
			oks.setImageUrl(sItem.getMt_picname());
			//分享链接
			oks.setUrl(url_path);
		}
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Bridge object exposed to the page as myObj; WebView calls its methods on its own JavaScript
	 * thread, not the UI thread, and setArcTitle only stores the string.
	 */
	public class JavaScriptObject {

		@JavascriptInterface
		public void setArcTitle(String title) {
			Log.i("shuchu", "获取到文章标题：" + title);
			newsTitle = title;
		}

	}
}
