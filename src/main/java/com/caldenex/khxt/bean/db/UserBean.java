/*
 * Pairs one phone number with an avatar path under a nullable Long id. The class adds no logic:
 * both constructors only fill fields, and the no-argument one leaves all three null.
 */
package com.caldenex.khxt.bean.db;

import java.io.Serializable;

/**
 * A phone number and the avatar path last seen for it, kept so the login screen can show the
 * avatar once the number is typed.
 */
public class UserBean implements Serializable {

    /**
     * Fixed so that serialised copies keep loading while the fields stay compatible; an
     * incompatible field change needs a new value here.
     */
    private static final long serialVersionUID = 1L;

    private Long id;

    private String phone; // 手机号

    private String user_avatar; // 头像路径

    public UserBean() {
    }

    public UserBean(Long id, String phone, String user_avatar) {
        this.id = id;
        this.phone = phone;
        this.user_avatar = user_avatar;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_avatar() {
        return this.user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }
}
