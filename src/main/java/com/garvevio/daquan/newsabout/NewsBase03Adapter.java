/*
 * Binds an ArrayList of NewsTkItem to rows inflated from list_item_news_tk. Each row shows the big
 * image through xUtils BitmapUtils, the title, the gallery intro and the click count. The list is
 * kept by reference, so changes to it need notifyDataSetChanged. Rows are recycled with a Holder
 * kept in the row's tag.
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

import java.util.ArrayList;

/**
 *	图集列表适配器（大图、标题、简介、点击数）
 */
public class NewsBase03Adapter extends BaseAdapter {

	private ArrayList<NewsTkItem> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public NewsBase03Adapter(Context context, ArrayList<NewsTkItem> list) {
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
		// The id is the row position, not an item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		NewsTkItem item = list.get(position);
		// The layout is inflated and its views looked up only for a new row, and a recycled row
		// reads the Holder back from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_news_tk, null);
			holder = new Holder();
			holder.imgIv = (ImageView) convertView.findViewById(R.id.iv_news_tk_img);
			holder.titleTv = (TextView) convertView.findViewById(R.id.tv_news_tk_title);
			holder.introTv = (TextView) convertView.findViewById(R.id.tv_news_tk_intro);
			holder.numTv = (TextView) convertView.findViewById(R.id.tv_news_tk_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The placeholder is set before the load starts, so a recycled row never shows an older
		// item's image.
		holder.imgIv.setImageResource(R.drawable.picture_placeholder);
		bitmapUtils.display(holder.imgIv, item.getBig_img());
		holder.titleTv.setText(item.getTitle());
		holder.introTv.setText(item.getGalintro());
		// The empty-string prefix turns the count into text instead of a resource id.
		holder.numTv.setText("" + item.getClicksum());
		return convertView;
	}

	class Holder {
		ImageView imgIv;
		TextView titleTv;
		TextView introTv;
		TextView numTv;
	}
}
