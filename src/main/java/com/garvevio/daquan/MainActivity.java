/*
 * Hosts five tab fragments under a bottom bar, plus a strip that offers to resume a saved article.
 * onCreate builds the views and fragments, reads the "goon" preferences to decide whether that
 * strip shows, wires its clicks, then opens tab 2. Bottom-bar taps reach onTabClick, which maps
 * the tapped view to one index into the fragments, mTabs and nameTvs arrays and hands it to
 * changeFragment. currentTab keeps the shown index between taps, and the back key asks for
 * confirmation before finishing.
 */
package com.garvevio.daquan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.daquan.five.MainFive2Fragment;
import com.garvevio.daquan.fragment.four.MainFour2Fragment;
import com.garvevio.daquan.fragment.one.MainOneFragment;
import com.garvevio.daquan.fragment.three.MainThree2Fragment;
import com.garvevio.daquan.fragment.two.MainTwo2Fragment;
import com.garvevio.daquan.newsdetails.NewsDetailsActivity;
import com.lidroid.xutils.BitmapUtils;

public class MainActivity extends Activity {

	
	private LinearLayout goonLl;
	private TextView goonNameTv;
	private TextView goonBnTv;
	private ImageView goonCloseIv;

	private RelativeLayout containerRl;
	private LinearLayout remenLl;
	private LinearLayout wendaLl;
	private LinearLayout shouyeLl;
	private LinearLayout zuixinLl;
	private LinearLayout shequLl;

	/**
	 * Bottom-bar containers, indexed 0 to 4 in the same order as fragments and nameTvs; an index
	 * must mean the same tab in all three arrays.
	 */
	private View[] mTabs;
	/**
	 * currentTab is the index now shown; nowTab is the index picked by the latest tap.
	 */
	private int currentTab;
	private int nowTab;

	private MainOneFragment shouyeFragment;
	private MainTwo2Fragment remenFragment;
	private MainThree2Fragment wendaFragment;
	private MainFour2Fragment zuixinFragment;
	private MainFive2Fragment shequFragment;
	/**
	 * Ordered so that index 2 is shouyeFragment, the fragment onCreate shows first.
	 */
	private Fragment[] fragments;

	private TextView oneNameTv;
	private TextView twoNameTv;
	private TextView threeNameTv;
	private TextView fourNameTv;
	private TextView fiveNameTv;
	private View[] nameTvs;

	private  BitmapUtils bitmapUtils;
	private  Gson gson;

	/**
	 * Public statics, so other classes can reach them; both are assigned in onCreate from the
	 * "goon" preferences file.
	 */
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;

	/**
	 * Restored from preferences when the resume strip is shown and passed unchanged to
	 * NewsDetailsActivity.
	 */
	private boolean is_tu;
	private boolean you = false;

	private int articleid;
	private String url_path;
	private ProgressDialog progressDialog;
	private String APP_URL = "";
	private final int UPDATA_CLIENT = 101;
	private final int GET_UNDATAINFO_ERROR = 102;
	private final int DOWN_ERROR = 103;
	private String nowV;
	private String newsTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		gson = new Gson();
		initUIView();
		// When the "you" flag is set, the saved article's fields fill the strip and the flag is
		// written back as false at once, so the strip shows on this launch only unless something
		// sets the flag again; missing keys fall back to 0, null, false and "".
		preferences = getSharedPreferences("goon", MODE_PRIVATE);
		editor = preferences.edit();
		you = preferences.getBoolean("you", false);
		if(you){
			goonLl.setVisibility(View.VISIBLE);
			articleid = preferences.getInt("articleid", 0);
			url_path = preferences.getString("url_path", null);
			is_tu = preferences.getBoolean("is_tu", false);
			newsTitle = preferences.getString("news_title", "");
			goonNameTv.setText(newsTitle);
			editor.putBoolean("you", false);
			editor.commit();
		}
		// The listeners act on goonLl and its children from initUIView and on the fields restored
		// above, so this runs after both.
		setListener();
		// Shows index 2, which matches currentTab and the selected state set in initUIView.
		changeFragment(2);
		nowV = getVersionName(); 
	}

	private void initUIView() {
		containerRl = (RelativeLayout) findViewById(R.id.rl_main_fragment_container);

		shouyeFragment = new MainOneFragment();
		remenFragment = new MainTwo2Fragment();
		wendaFragment = new MainThree2Fragment();
		zuixinFragment = new MainFour2Fragment();
		shequFragment = new MainFive2Fragment();
		fragments = new Fragment[] {remenFragment,wendaFragment,shouyeFragment,zuixinFragment,shequFragment };
		
		goonLl = (LinearLayout) findViewById(R.id.ll_goon);
		goonNameTv = (TextView) findViewById(R.id.tv_goon_name);
		goonBnTv = (TextView) findViewById(R.id.tv_goon_bn);
		goonCloseIv = (ImageView) findViewById(R.id.iv_goon_back);

		oneNameTv = (TextView) findViewById(R.id.tv_hbottom_one);
		twoNameTv = (TextView) findViewById(R.id.tv_hbottom_two);
		threeNameTv = (TextView) findViewById(R.id.tv_hbottom_three);
		fourNameTv = (TextView) findViewById(R.id.tv_hbottom_four);
		fiveNameTv = (TextView) findViewById(R.id.tv_hbottom_five);

		nameTvs = new View[5];
		nameTvs[0] = oneNameTv;
		nameTvs[1] = twoNameTv;
		nameTvs[2] = threeNameTv;
		nameTvs[3] = fourNameTv;
		nameTvs[4] = fiveNameTv;

		mTabs = new View[5];
		mTabs[0] = findViewById(R.id.rl_main_bottom_01);
		mTabs[1] = findViewById(R.id.rl_main_bottom_02);
		mTabs[2] = findViewById(R.id.rl_main_bottom_03);
		mTabs[3] = findViewById(R.id.rl_main_bottom_04);
		mTabs[4] = findViewById(R.id.rl_main_bottom_05);

		// Starting selection; it must agree with the changeFragment(2) call in onCreate, because
		// the first tap is compared against it.
		currentTab = 2;
		mTabs[2].setSelected(true);
	}

	private void setListener() {
		goonCloseIv.setOnClickListener(listener);
		goonNameTv.setOnClickListener(listener);
		goonBnTv.setOnClickListener(listener);
	}

	/**
	 * The close icon hides the resume strip; its title and button reopen the saved article.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_goon_back:
				// Besides hiding the strip, this keeps the flag false so the next launch does not
				// restore it.
				editor.putBoolean("you", false);
				editor.commit();
				goonLl.setVisibility(View.GONE);
				break;
			case R.id.tv_goon_name:
			case R.id.tv_goon_bn:
				// Reopens the article with the values restored in onCreate; if the strip was never
				// filled these are still 0, null and false.
				Intent intent = new Intent(MainActivity.this, NewsDetailsActivity.class);
				intent.putExtra("articleid", articleid);
				intent.putExtra("url_path", url_path);
				intent.putExtra("is_tu", is_tu);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Maps each of the five bottom-bar view ids to its index; any other id leaves nowTab at its
	 * previous value.
	 */
	public void onTabClick(View view) {
		switch (view.getId()) {
		case R.id.rl_main_bottom_01:
			nowTab = 0;
			break;
		case R.id.rl_main_bottom_02:
			nowTab = 1;
			break;
		case R.id.rl_main_bottom_03:
			nowTab = 2;
			break;
		case R.id.rl_main_bottom_04:
			nowTab = 3;
			break;
		case R.id.rl_main_bottom_05:
			nowTab = 4;
			break;
		default:
			break;
		}
		// Example: on tab 2, tapping the fourth view sets nowTab to 3; fragment 3 replaces the
		// container, tab 3 gets the selected state and colour, tab 2 loses both, and currentTab
		// becomes 3. Tapping the tab already shown does nothing.
		if (currentTab != nowTab) {
			changeFragment(nowTab);
			mTabs[nowTab].setSelected(true);
			((TextView)nameTvs[nowTab]).setTextColor(getResources().getColor(R.color.standard_bottom_sel));
			((TextView)nameTvs[currentTab]).setTextColor(getResources().getColor(R.color.standard_bottom_no));
			mTabs[currentTab].setSelected(false);
			currentTab = nowTab;
		}
	}

	// 切换fragment方法
	private void changeFragment(int now) {
		// Each call builds and commits a new transaction; replace removes the fragment the
		// container holds and adds fragments[now], so one tab fragment is attached there at a
		// time, and commit schedules the change rather than running it at once.
		FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
		beginTransaction.hide(fragments[0]);
		beginTransaction.show(fragments[now]);
		beginTransaction.replace(R.id.rl_main_fragment_container, fragments[now]);
		beginTransaction.commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	//获取版本号
	private String getVersionName(){
		// Reads the versionName of this package; if the lookup throws NameNotFoundException the
		// empty default is returned.
		String name = "";
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			name = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return  name;

	}
	/**
	 * Takes over the back key without calling super: the activity stays open unless the positive
	 * button is chosen, which calls finish(), and the negative button only closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setTitle("确认退出花卉百科大全吗？").setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}




}
