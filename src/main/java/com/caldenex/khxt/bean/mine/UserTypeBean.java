/*
 * Serializable pair of a user-type id and its display name, with plain accessors and no
 * validation; an unset id reads as 0 and an unset name as null.
 */
package com.caldenex.khxt.bean.mine;

import java.io.Serializable;

/**
 * 用户类型实体类
 */
public class UserTypeBean implements Serializable {

    /**
     *  用户类型id
     */
    private int user_cate_id;
    /**
     *  用户类型名称
     */
    private String user_cate_name;


    public int getUser_cate_id() {
        return user_cate_id;
    }

    public void setUser_cate_id(int user_cate_id) {
        this.user_cate_id = user_cate_id;
    }

    public String getUser_cate_name() {
        return user_cate_name;
    }

    public void setUser_cate_name(String user_cate_name) {
        this.user_cate_name = user_cate_name;
    }
}
