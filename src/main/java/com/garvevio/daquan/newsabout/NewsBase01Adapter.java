/*
 * Binds a list of HomeMainListItem2 or any subclass to rows inflated from list_item_news_base.
 * Each row shows a picture loaded by xUtils BitmapUtils, the title, the lead text and the click
 * count. The adapter keeps the caller's list by reference, so callers that change it must call
 * notifyDataSetChanged. Rows are recycled, and their child views are cached in a Holder stored in
 * each row's tag.
 */
package com.garvevio.daquan.newsabout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevio.daquan.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 *	文章列表适配器（图片、标题、导读、点击数）
 */
public class NewsBase01Adapter extends BaseAdapter {

	/**
	 * The wildcard lets a subclass such as NewsBase02Adapter pass an ArrayList of NewsItem.
	 */
	private List<? extends HomeMainListItem2> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public NewsBase01Adapter(Context context, List<? extends HomeMainListItem2> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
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
		// The id is the row position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		HomeMainListItem2 item = list.get(position);
		// Only a new row is inflated and has its four views looked up, while a reused row gets
		// them back from its tag.
		if (convertView == null) {
			// The parent is null, so the root layout params from the XML are not applied against
			// the ListView.
			convertView = inflater.inflate(R.layout.list_item_news_base, null);
			holder = new Holder();
			holder.imgIv = (ImageView) convertView.findViewById(R.id.iv_news_base_img);
			holder.titleTv = (TextView) convertView.findViewById(R.id.tv_news_base_title);
			holder.daoduTv = (TextView) convertView.findViewById(R.id.tv_news_base_daodu);
			holder.numTv = (TextView) convertView.findViewById(R.id.tv_news_base_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A reused row is reset to the placeholder first, so it does not show the previous item's
		// picture while the new one loads.
		holder.imgIv.setImageResource(R.drawable.picture_placeholder);
		bitmapUtils.display(holder.imgIv, item.getPicname());
		holder.titleTv.setText(item.getTitle());
		holder.daoduTv.setText(item.getDaodu());
		// Adding the int to an empty string makes text, because setText with a bare int would look
		// it up as a string resource id.
		holder.numTv.setText("" + item.getClicksum());
		return convertView;
	}

	class Holder {
		ImageView imgIv;
		TextView titleTv;
		TextView daoduTv;
		TextView numTv;
	}
}
