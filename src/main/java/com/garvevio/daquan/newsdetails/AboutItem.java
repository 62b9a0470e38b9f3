/*
 * Serializable related-article entry holding an id and a title, readable through getters only.
 */
package com.garvevio.daquan.newsdetails;

import java.io.Serializable;

/**
 *	相关文章项Item
 */
public class AboutItem implements Serializable {

	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
