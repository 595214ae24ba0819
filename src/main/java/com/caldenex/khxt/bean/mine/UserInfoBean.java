/*
 * Serializable holder for a user's profile: contact data, body measurements, birthday, region ids
 * and names, identity type, family-group status and an access token. One shared object is
 * reachable through getInstance, but the public constructor and the public static instance field
 * also let other code build separate copies or swap the shared one. Most accessors pass values
 * straight through. The user id has both a string form and an int form, and the three region-name
 * getters turn null or empty into "". Unset int fields read as 0, so an unset home_group_status
 * reads as state 0.
 */
package com.caldenex.khxt.bean.mine;

import com.caldenex.base.util.CommonUtils;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    private int userId; //用户id
    private String user_phone;  //手机号
    private String userName; //昵称
    private String user_avatar ; //头像
    private int user_height; //身高
    private int user_weight;  //体重
    private int user_sex;  //性别
    private String user_birthday; //出生日期
    private String user_province; //用户所在省id
    private String user_city; //用户所在市id
    private String user_area; //用户所在区县id
    private String user_detail_address ; //用户详细地址
    private String user_national; //民族
    private int user_cateid; //身份类型
    private int home_group_status; //0：未申请，请申请绑定家庭组 1:已申请正在审核中 2:审核通过 3：到期 4:被拒绝 5:被删除
    private String user_cate_name;  //身份名
    private String user_idcard; //身份证号
    private String accessToken;
    private int user_display;

    /**
     * Lazily creates the shared object on the first call and keeps returning it. Because instance
     * is public, assigning null to it makes the next call start again from an empty profile with
     * every field at its default.
     */
    public static UserInfoBean getInstance()
    {
        if(instance == null)
        {
            instance = new UserInfoBean();
        }
        return instance;
    }

    /**
     * Public and mutable, so it can be replaced or cleared directly; getInstance only creates a
     * new object when it finds null here.
     */
    public static UserInfoBean instance = null;

    /**
     * Returns the id as decimal text through string concatenation, so an id of 42 gives "42" and a
     * never-set id gives "0", never null.
     */
    public String getUserId() {
        return userId+"";
    }

    /**
     * Returns the same stored value as getUserId without the conversion, for callers that need int
     * arithmetic or comparisons.
     */
    public int getUserIdInt() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUser_avatar() {
        return user_avatar ;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public int getUser_height() {
        return user_height;
    }

    public void setUser_height(int user_height) {
        this.user_height = user_height;
    }

    public int getUser_weight() {
        return user_weight;
    }

    public void setUser_weight(int user_weight) {
        this.user_weight = user_weight;
    }

    public int getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public String getUser_province() {
        return user_province;
    }

    public void setUser_province(String user_province) {
        this.user_province = user_province;
    }

    public String getUser_city() {
        return user_city;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public String getUser_area() {
        return user_area;
    }

    public void setUser_area(String user_area) {
        this.user_area = user_area;
    }

    public String getUser_detail_address() {
        return user_detail_address;
    }

    public void setUser_detail_address(String user_detail_address) {
        this.user_detail_address = user_detail_address;
    }

    public String getUser_national() {
        return user_national;
    }

    public void setUser_national(String user_national) {
        this.user_national = user_national;
    }

    public int getUser_cateid() {
        return user_cateid;
    }

    public void setUser_cateid(int user_cateid) {
        this.user_cateid = user_cateid;
    }

    public String getUser_cate_name() {
        return user_cate_name;
    }

    public void setUser_cate_name(String user_cate_name) {
        this.user_cate_name = user_cate_name;
    }

    public String getUser_idcard() {
        return user_idcard;
    }

    public void setUser_idcard(String user_idcard) {
        this.user_idcard = user_idcard;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getUser_display() {
        return user_display;
    }

    public void setUser_display(int user_display) {
        this.user_display = user_display;
    }

    public int getHome_group_status() {
        return home_group_status;
    }

    public void setHome_group_status(int home_group_status) {
        this.home_group_status = home_group_status;
    }

    /**
     * These are kept separately from user_province, user_city and user_area, and no setter updates
     * both, so a caller changing a region must set its id field and its name field itself.
     */
    private String user_province_name;
    private String user_city_name;
    private String user_area_name;

    /**
     * Uses CommonUtils.isEmptyOrNull to map both null and the empty string to "", so callers can
     * concatenate the result without a null check; the city and area getters below follow the same
     * rule.
     */
    public String getUser_province_name() {
        if (CommonUtils.isEmptyOrNull(user_province_name)) {
            return "";
        }
        return user_province_name;
    }

    public void setUser_province_name(String user_province_name) {
        this.user_province_name = user_province_name;
    }

    public String getUser_city_name() {
        if (CommonUtils.isEmptyOrNull(user_city_name)) {
            return "";
        }
        return user_city_name;
    }

    public void setUser_city_name(String user_city_name) {
        this.user_city_name = user_city_name;
    }

    public String getUser_area_name() {
        if (CommonUtils.isEmptyOrNull(user_area_name)) {
            return "";
        }
        return user_area_name;
    }

    public void setUser_area_name(String user_area_name) {
        this.user_area_name = user_area_name;
    }




    /**
     * Lists every field, with string values wrapped in single quotes. The three name fields are
     * printed as stored, so a null name shows as null here even though its getter would return "".
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "userId=" + userId +
                ", user_phone='" + user_phone + '\'' +
                ", userName='" + userName + '\'' +
                ", user_avatar='" + user_avatar  + '\'' +
                ", user_height=" + user_height +
                ", user_weight=" + user_weight +
                ", user_sex=" + user_sex +
                ", user_birthday='" + user_birthday + '\'' +
                ", user_province='" + user_province + '\'' +
                ", user_city='" + user_city + '\'' +
                ", user_area='" + user_area + '\'' +
                ", user_detail_address='" + user_detail_address  + '\'' +
                ", user_national='" + user_national + '\'' +
                ", user_cateid=" + user_cateid +
                ", home_group_status=" + home_group_status +
                ", user_cate_name='" + user_cate_name + '\'' +
                ", user_idcard='" + user_idcard + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", user_display=" + user_display +
                ", user_province_name='" + user_province_name + '\'' +
                ", user_city_name='" + user_city_name + '\'' +
                ", user_area_name='" + user_area_name + '\'' +
                '}';
    }
}
