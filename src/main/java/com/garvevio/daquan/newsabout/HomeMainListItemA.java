/*
 * Serializable pair of one HomeMainListItem1 as info and a list of HomeMainListItem2 as data;
 * NewsBigAdapter draws each instance as one section, taking its heading from info and its rows
 * from data.
 */
package com.garvevio.daquan.newsabout;

import java.io.Serializable;
import java.util.List;

/**
 *	首页主要数据集合类
 */
public class HomeMainListItemA implements Serializable {

	private HomeMainListItem1 info;
	private List<HomeMainListItem2> data;

	public HomeMainListItem1 getInfo() {
		return info;
	}

	public void setInfo(HomeMainListItem1 info) {
		this.info = info;
	}

	public List<HomeMainListItem2> getData() {
		return data;
	}

	public void setData(List<HomeMainListItem2> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "HomeMainListItemA{" +
				"info=" + info +
				", data=" + data +
				'}';
	}
}
