/*
 * Forms a tree from a single type: each node holds an id, a name and children of the same type, so
 * provinces hold cities and cities hold districts.
 */
package com.caldenex.khxt.bean.mine;

import java.util.List;

/**
 * Area tree node (province, city or district) from the server.
 */
public class AreaBean {

    private int city_id;
    private String city_district;
    /**
     * A node whose children were never set has null here, not an empty list.
     */
    private List<AreaBean> children;

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_district() {
        return city_district;
    }

    public void setCity_district(String city_district) {
        this.city_district = city_district;
    }

    public List<AreaBean> getChildren() {
        return children;
    }

    public void setChildren(List<AreaBean> children) {
        this.children = children;
    }
}
