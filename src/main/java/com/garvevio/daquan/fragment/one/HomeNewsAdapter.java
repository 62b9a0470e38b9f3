/*
 * Binds a list of HomeNewsItem objects to list rows and picks one of two row layouts from each
 * item's type. getView takes the item at the position and has getItemLayoutView inflate the layout
 * for its type. It then looks up that layout's views into a fresh Holder, fills the text fields
 * and passes image addresses to a shared BitmapUtils to load. Type 0 rows show one image, a
 * summary and a category label; type 1 rows show three images. The list is kept by reference, so
 * callers change it and then notify the adapter.
 */
package com.garvevio.daquan.fragment.one;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevio.daquan.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class HomeNewsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HomeNewsItem> list;
	private LayoutInflater inflater;
	/**
	 * Created once per adapter and reused for every row's image loads.
	 */
	private BitmapUtils bitmapUtils;
	public HomeNewsAdapter(Context context,ArrayList<HomeNewsItem> list){
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
		bitmapUtils=new BitmapUtils(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeNewsItem newsItem=list.get(position);
		Holder holder = new Holder();
		// Each call inflates a new row for the item's type and does not use convertView, so the
		// Holder only groups this call's lookups and is never stored as a tag.
		View view=getItemLayoutView(newsItem);
		if(newsItem.getType()==0){
		holder.title1Tv=(TextView)view.findViewById(R.id.tv_news1_titile);
		holder.num1Tv=(TextView)view.findViewById(R.id.tv_news1_num);
		holder.daoduTv=(TextView)view.findViewById(R.id.tv_news1_daodu);
		holder.typeTv=(TextView)view.findViewById(R.id.tv_news1_type);
		holder.img1Iv=(ImageView)view.findViewById(R.id.iv_news1_img);
		holder.time1Tv=(TextView)view.findViewById(R.id.tv_news1_time);
		holder.title1Tv.setText(newsItem.getTitle());
		// Concatenating with an empty string hands setText text, so the click count is shown as a
		// number rather than read as a resource id.
		holder.num1Tv.setText(""+newsItem.getClicksum());
		holder.daoduTv.setText(newsItem.getDaodu());
		holder.typeTv.setText(newsItem.getCat_name());
		holder.time1Tv.setText(newsItem.getAddtime());
		holder.typeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		//给图片设置像
		bitmapUtils.display(holder.img1Iv,newsItem.getPicname().get(0));
		}
		else if(newsItem.getType()==1){
			holder.title2Tv=(TextView)view.findViewById(R.id.tv_news2_title);
			holder.img2Iv1 = (ImageView)view.findViewById(R.id.iv_news2_img1);
			holder.img2Iv2 = (ImageView)view.findViewById(R.id.iv_news2_img2);
			holder.img2Iv3 = (ImageView)view.findViewById(R.id.iv_news2_img3);
			holder.num2Tv = (TextView)view.findViewById(R.id.tv_news2_num);
			holder.time2Tv = (TextView)view.findViewById(R.id.tv_news2_time);
			holder.title2Tv.setText(newsItem.getTitle());
			holder.num2Tv.setText(""+newsItem.getClicksum());
			holder.time2Tv.setText(newsItem.getAddtime());
			// Type 1 reads picname entries 0, 1 and 2, so such items must carry at least three
			// image addresses.
			bitmapUtils.display(holder.img2Iv1,newsItem.getPicname().get(0));
			bitmapUtils.display(holder.img2Iv2,newsItem.getPicname().get(1));
			bitmapUtils.display(holder.img2Iv3,newsItem.getPicname().get(2));
		}
		return view;
	}
	
	/**
	 * Holds fields for both layouts; a row fills only the set for its type, the 1-suffixed fields
	 * for type 0 and the 2-suffixed fields for type 1.
	 */
	class Holder{
		TextView title1Tv;
		TextView title2Tv;
		TextView num1Tv;
		TextView num2Tv;
		TextView time1Tv;
		TextView time2Tv;
		private TextView daoduTv;
		private TextView typeTv;
		ImageView img1Iv;
		ImageView img2Iv1;
		ImageView img2Iv2;
		ImageView img2Iv3;
	}
	
	
	
	
	
	
	/**
	 * Type 0 maps to list_item_home_news1 and type 1 to list_item_home_news2; with a null parent,
	 * the row root's layout params are not resolved against the list.
	 */
	private View getItemLayoutView(HomeNewsItem newsItem){
		View view=null;
		if(newsItem.getType()==0){
			 view = inflater.inflate(R.layout.list_item_home_news1, null);
		}else if(newsItem.getType()==1){
			view=inflater.inflate(R.layout.list_item_home_news2,null);
		}
		return view;
	
	}

}
