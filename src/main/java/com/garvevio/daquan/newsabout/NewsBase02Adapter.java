/*
 * Reuses NewsBase01Adapter's rows unchanged and only narrows the constructor to an ArrayList of
 * NewsItem, which extends HomeMainListItem2.
 */
package com.garvevio.daquan.newsabout;

import android.content.Context;

import java.util.ArrayList;

/**
 *	文章列表适配器，行与NewsBase01Adapter相同
 */
public class NewsBase02Adapter extends NewsBase01Adapter {

	public NewsBase02Adapter(Context context, ArrayList<NewsItem> list) {
		super(context, list);
	}
}
