/*
 * Static helper that resizes a ListView to the summed height of its rows and dividers.
 */
package com.garvevio.daquan.ownview.BaseTools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 *	设置工具
 */
public class SetTools {

	/**
	 * 把ListView的高度设为所有行与分割线的高度之和（ListView嵌在另一个列表的头部时用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// With no adapter there are no rows to measure, so the height is left unchanged.
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// A (0, 0) spec is UNSPECIFIED, so each row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three rows of 60 px with 1 px dividers give 180 + 1 × 2 = 182 px.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
