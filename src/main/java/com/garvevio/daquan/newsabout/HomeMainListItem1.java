/*
 * Serializable holder of one column name, read through its single getter.
 */
package com.garvevio.daquan.newsabout;

import java.io.Serializable;

/**
 *	首页栏目信息Item
 */
public class HomeMainListItem1 implements Serializable {

	private String cat_name;

	public String getCat_name() {
		return cat_name;
	}
}
