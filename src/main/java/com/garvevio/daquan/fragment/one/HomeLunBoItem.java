/*
 * Serializable carousel entry holding a content type and id, a page URL and an image URL, readable
 * through getters only.
 */
package com.garvevio.daquan.fragment.one;

import java.io.Serializable;

/**
 *	首页轮播项Item
 */
public class HomeLunBoItem implements Serializable {

	private int contype;
	private int contid;
	private String p_url;
	private String img_url;

	public int getContype() {
		return contype;
	}

	public int getContid() {
		return contid;
	}

	public String getP_url() {
		return p_url;
	}

	/**
	 * ImageCycleView passes this to its listener's displayImage for each page.
	 */
	public String getImg_url() {
		return img_url;
	}
}
