/*
 * Serializable bean for an item with g_id, title, clicksum, galintro, cont_type, big_img and
 * url_path, each behind a plain getter and setter with no validation. Int fields read as 0 and
 * string fields as null until they are set.
 */
package com.garvevio.daquan.newsabout;

import java.io.Serializable;

/**
 *	图集文章项目Item
 */
public class NewsTkItem implements Serializable {

	private int g_id;
	private String title;
	private int clicksum;
	/**
	 * galintro and big_img share their names with the ShareItem fields that NewsDetailsActivity
	 * puts into a share when is_tu is true.
	 */
	private String galintro;
	private int cont_type;
	private String big_img;
	private String url_path;

	public int getG_id() {
		return g_id;
	}

	public void setG_id(int g_id) {
		this.g_id = g_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getClicksum() {
		return clicksum;
	}

	public void setClicksum(int clicksum) {
		this.clicksum = clicksum;
	}

	public String getGalintro() {
		return galintro;
	}

	public void setGalintro(String galintro) {
		this.galintro = galintro;
	}

	public int getCont_type() {
		return cont_type;
	}

	public void setCont_type(int cont_type) {
		this.cont_type = cont_type;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getUrl_path() {
		return url_path;
	}

	public void setUrl_path(String url_path) {
		this.url_path = url_path;
	}

	@Override
	public String toString() {
		return "NewsTkItem{" +
				"g_id=" + g_id +
				", title='" + title + '\'' +
				", clicksum=" + clicksum +
				", galintro='" + galintro + '\'' +
				", cont_type=" + cont_type +
				", big_img='" + big_img + '\'' +
				", url_path='" + url_path + '\'' +
				'}';
	}
}
