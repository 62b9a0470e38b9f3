/*
 * Serializable bean for one channel entry, with two sets of accessors over the same fields:
 * getId/setId and getCat_id/setCat_id share cat_id, getName/getAlias share alias,
 * getOrderId/getOrderid share orderid and getSelected/getIsselected share isselected.
 */
package com.ixnemex.channelmanager.bean;

import java.io.Serializable;

public class ChannelItem implements Serializable {
    /**
     * A fixed id lets saved instances deserialize across compatible edits; changing it makes older
     * serialized data fail to load.
     */
    private static final long serialVersionUID = -6465237897027410019L;
    public Integer cat_id;
    public String alias;
    public Integer orderid;
    public Integer isselected;

    /**
     * These four fields are set only through their own accessors; neither the four-argument
     * constructor nor toString touches them.
     */
    private String cat_name;
    private int sort;
    private int istk;
    private int isplant;
    public ChannelItem() {
    }


    public Integer getCat_id() {
        return cat_id;
    }

    public void setCat_id(Integer cat_id) {
        this.cat_id = cat_id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Integer getOrderid() {
        return orderid;
    }

    public void setOrderid(Integer orderid) {
        this.orderid = orderid;
    }

    public Integer getIsselected() {
        return isselected;
    }

    public void setIsselected(Integer isselected) {
        this.isselected = isselected;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public int getIstk() {
        return istk;
    }

    public void setIstk(int istk) {
        this.istk = istk;
    }
    public int getIsplant() {
        return isplant;
    }

    public void setIsplant(int isplant) {
        this.isplant = isplant;
    }

    /**
     * Sets the four public fields; name goes into alias, not cat_name.
     */
    public ChannelItem(int id, String name, int orderId, int selected) {
        this.cat_id = id;
        this.alias = name;
        this.orderid = orderId;
        this.isselected = selected;
    }

    /**
     * Unboxes cat_id, so it throws NullPointerException when cat_id is null, as it is after the
     * no-argument constructor.
     */
    public int getId() {
        return cat_id;
    }

    public String getName() {
        return alias;
    }

    /**
     * Carries the same unboxing risk as getId when orderid is null.
     */
    public int getOrderId() {
        return orderid;
    }

    public Integer getSelected() {
        return isselected;
    }

    public void setId(int id) {
        this.cat_id = id;
    }

    public void setName(String name) {
        this.alias = name;
    }

    public void setOrderId(int orderId) {
        this.orderid = orderId;
    }

    public void setSelected(Integer selected) {
        this.isselected = selected;
    }

    @Override
    public String toString() {
        // Null fields print as the text null.
        return "ChannelItem [id=" + cat_id + ", name=" + alias + ", selected=" + isselected + "]";
    }
}
