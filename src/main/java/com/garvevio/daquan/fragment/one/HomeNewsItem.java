/*
 * Serializable home feed entry with an id, a layout type, a title, a click count, a lead text, a
 * category name, a time string, a list of picture names and a URL path, all read-only.
 */
package com.garvevio.daquan.fragment.one;

import java.io.Serializable;
import java.util.List;

/**
 *	首页推荐列表项Item，type 0 一张图，type 1 三张图
 */
public class HomeNewsItem implements Serializable {

	private int id;
	private int type;
	private String title;
	private int clicksum;
	private String daodu;
	private String cat_name;
	private String addtime;
	private List<String> picname;
	private String url_path;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public int getClicksum() {
		return clicksum;
	}

	public String getDaodu() {
		return daodu;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getAddtime() {
		return addtime;
	}

	/**
	 * Returns the held list itself, and how many names it has is tied to the type value.
	 */
	public List<String> getPicname() {
		return picname;
	}

	public String getUrl_path() {
		return url_path;
	}
}
