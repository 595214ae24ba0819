/*
 * Serializable record for one entry in the related-people list. It holds the related person's user
 * id and relation id, avatar, user name and phone, a relation label, an int for time lived
 * together, a region string and relation_people_name. The accessors only copy values, with no
 * conversion and no defaults beyond Java's own.
 */
package com.caldenex.khxt.bean.relate;

import java.io.Serializable;

/**
 * 关联人列表实体类
 */
public class RelateListBean implements Serializable {
    /**
     * This user id and relation_people_id below are separate values with separate setters, and
     * nothing ties one to the other.
     */
    private int relation_people_by_userid; //关联人用户id
    private int relation_people_id; //关联人id
    private String user_avatar ; //用户头像
    private String userName;//用户名
    private String user_phone;//用户手机
    private String relation_people_rel;//关系
    /**
     * An int with no unit fixed in this class; it reads as 0 until set.
     */
    private int relation_people_live;//在一起时间
    private String relation_people_address;//地区

    /**
     * relation_people_name is a separate field from userName with its own setter, so the two names
     * can differ.
     */
    public String getRelation_people_name() {
        return relation_people_name;
    }

    public void setRelation_people_name(String relation_people_name) {
        this.relation_people_name = relation_people_name;
    }

    private String relation_people_name;
    public int getRelation_people_id() {
        return relation_people_id;
    }

    public void setRelation_people_id(int relation_people_id) {
        this.relation_people_id = relation_people_id;
    }

    public int getRelation_people_by_userid() {
        return relation_people_by_userid;
    }

    public void setRelation_people_by_userid(int relation_people_by_userid) {
        this.relation_people_by_userid = relation_people_by_userid;
    }

    public String getUser_avatar() {
        return user_avatar ;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }



    public int getRelation_people_live() {
        return relation_people_live;
    }

    public void setRelation_people_live(int relation_people_live) {
        this.relation_people_live = relation_people_live;
    }

    public String getRelation_people_rel() {
        return relation_people_rel;
    }

    public void setRelation_people_rel(String relation_people_rel) {
        this.relation_people_rel = relation_people_rel;
    }

    public String getRelation_people_address() {
        return relation_people_address;
    }

    public void setRelation_people_address(String relation_people_address) {
        this.relation_people_address = relation_people_address;
    }
}
