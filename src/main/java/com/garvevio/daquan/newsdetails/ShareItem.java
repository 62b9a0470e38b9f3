/*
 * Serializable target that Gson fills from the responses of both share requests in
 * NewsDetailsActivity. With no field annotations, Gson matches JSON keys to these field names, so
 * renaming a field stops it being filled. showShare always reads title, then galintro and big_img
 * when is_tu is true, or daodu and mt_picname otherwise.
 */
package com.garvevio.daquan.newsdetails;

import java.io.Serializable;

/**
 *	分享内容项目Item
 */
public class ShareItem implements Serializable {

	private int id;
	private String title;
	private String daodu;
	private String big_img;
	/**
	 * Used as the share image only for non-gallery articles; big_img plays that role for gallery
	 * items.
	 */
	private String mt_picname;
	private String galintro;
	private int g_id;

	public int getG_id() {
		return g_id;
	}

	public void setG_id(int g_id) {
		this.g_id = g_id;
	}

	public String getGalintro() {
		return galintro;
	}

	public void setGalintro(String galintro) {
		this.galintro = galintro;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getMt_picname() {
		return mt_picname;
	}

	public void setMt_picname(String mt_picname) {
		this.mt_picname = mt_picname;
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

	@Override
	public String toString() {
		return "ShareItem{" +
				"id=" + id +
				", title='" + title + '\'' +
				", daodu='" + daodu + '\'' +
				'}';
	}
}
