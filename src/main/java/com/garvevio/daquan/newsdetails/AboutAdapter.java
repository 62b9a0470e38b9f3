/*
 * Shows the title of each AboutItem in a row inflated from list_item_about. The adapter keeps no
 * view holder, so the title view is found again on every bind.
 */
package com.garvevio.daquan.newsdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevio.daquan.R;

import java.util.ArrayList;

/**
 *	相关文章适配器
 */
public class AboutAdapter extends BaseAdapter {

	private ArrayList<AboutItem> list;
	private LayoutInflater inflater;

	public AboutAdapter(Context context, ArrayList<AboutItem> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when none is passed in for reuse. A reused row already has
		// this layout, so only its text is replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_about, null);
		}
		TextView titleTv = (TextView) convertView.findViewById(R.id.tv_about_title);
		titleTv.setText(list.get(position).getTitle());
		return convertView;
	}
}
