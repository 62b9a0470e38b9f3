/*
 * Outer list adapter where each row is one HomeMainListItemA section. getView fills a row's
 * heading from the section's info.getCat_name() and puts the section's data into a nested ListView
 * through a new NewsBase01Adapter. It then resizes that nested list with SetTools. Row views are
 * inflated once and reused through a Holder stored as the view's tag, so only the binding steps
 * run for recycled rows.
 */
package com.garvevio.daquan.newsabout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevio.daquan.R;
import com.garvevio.daquan.ownview.BaseTools.SetTools;

import java.util.ArrayList;
import java.util.List;

/**
 *	文章页面大适配器
 */
public class NewsBigAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HomeMainListItemA> list;
	private LayoutInflater inflater;
	private HomeMainListItem1 item1;
	private ArrayList<HomeMainListItem2> item2;

	/**
	 * Keeps the caller's list by reference, not a copy, so later changes to it appear after
	 * notifyDataSetChanged; it must not be null, since getCount reads its size.
	 */
	public NewsBigAdapter(Context context, ArrayList<HomeMainListItemA> list){
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Section data is read before the recycling branch so that both new and reused rows are
		// bound to this position's values.
		HomeMainListItem1 item1 = list.get(position).getInfo();
		List<HomeMainListItem2> item2 = list.get(position).getData();
		if (convertView == null) {
			// Inflated with a null parent, so layout params on the XML root are not applied; the
			// three findViewById lookups run only here, once per new row.
			convertView = inflater.inflate(R.layout.list_item_news_big, null);
			holder = new Holder();
			holder.baseLv = (ListView) convertView.findViewById(R.id.lv_news_base01);
			holder.typeTv = (TextView) convertView.findViewById(R.id.tv_mainitem_type);
			holder.moreLl = (LinearLayout) convertView.findViewById(R.id.ll_home_list_more);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.typeTv.setText(item1.getCat_name());

		holder.moreLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// A fresh inner adapter is built on every call, even for a recycled row, so the nested
		// list never keeps rows from the section it showed before.
		NewsBase01Adapter base01Adapter = new NewsBase01Adapter(context, item2);
		holder.baseLv.setAdapter(base01Adapter);
		holder.baseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		// Runs after setAdapter, so the helper is given the nested list with this section's
		// adapter already attached.
		SetTools.setListViewHeightBasedOnChildren(holder.baseLv);
		return convertView;
	}

	/**
	 * Caches the three views found when a row is first inflated; it is attached with setTag and
	 * read back with getTag on reuse.
	 */
	class Holder{
		ListView baseLv;
		TextView typeTv;
		LinearLayout moreLl;
	}
}
