/*
 * Serializable category entry with an id and a name, plus a selected flag that is the only field
 * with a setter.
 */
package com.garvevio.daquan.fragment.one;

import java.io.Serializable;

/**
 *	顶部分类grid项Item
 */
public class HomeTopGridItem implements Serializable {

	private int cat_id;
	private String cat_name;
	private boolean selected;

	public int getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public boolean getIsSelected() {
		return selected;
	}

	/**
	 * Setter and getter spell the flag differently but act on the same field.
	 */
	public void setIsselected(boolean selected) {
		this.selected = selected;
	}
}
