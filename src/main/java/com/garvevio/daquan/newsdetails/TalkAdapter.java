/*
 * Reports one row per TalkItem but draws every row as a blank View, so a list using it gets the
 * right count and empty rows.
 */
package com.garvevio.daquan.newsdetails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 *	评论适配器，评论项为空，只计数
 */
public class TalkAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TalkItem> list;

	public TalkAdapter(Context context, ArrayList<TalkItem> list) {
		this.context = context;
		this.list = list;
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
		// Returns the passed row when there is one, and otherwise builds a blank View from the
		// stored context.
		return convertView != null ? convertView : new View(context);
	}
}
