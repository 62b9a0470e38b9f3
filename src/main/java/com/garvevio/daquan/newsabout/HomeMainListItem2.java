/*
 * Serializable bean for one article row, with plain getters and setters over id, title, daodu,
 * picname, clicksum and url_path and no checks on any value. HomeMainListItemA holds a list of
 * these as its data, and NewsBigAdapter hands that list to a NewsBase01Adapter for each section.
 */
package com.garvevio.daquan.newsabout;

import java.io.Serializable;

/**
 *	文章项Item
 */
public class HomeMainListItem2 implements Serializable {
	
	private int id;
	private String title;
	private String daodu;
	private String picname;
	/**
	 * Being an int, an unset clicksum reads as 0, while the unset string fields read as null.
	 */
	private int clicksum;
	private String url_path;

	public String getUrl_path() {
		return url_path;
	}

	public void setUrl_path(String url_path) {
		this.url_path = url_path;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDaodu() {
		return daodu;
	}

	public void setDaodu(String daodu) {
		this.daodu = daodu;
	}

	public String getPicname() {
		return picname;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	public int getClicksum() {
		return clicksum;
	}

	public void setClicksum(int clicksum) {
		this.clicksum = clicksum;
	}

	@Override
	public String toString() {
		return "HomeMainListItem2{" +
				"id=" + id +
				", title='" + title + '\'' +
				", daodu='" + daodu + '\'' +
				", picname='" + picname + '\'' +
				", clicksum=" + clicksum +
				'}';
	}
}
