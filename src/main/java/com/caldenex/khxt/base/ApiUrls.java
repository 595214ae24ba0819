/*
 * Builds every server endpoint as a string constant computed once at class load. server() reads
 * the root, which becomes BASE_URL, and each endpoint is API (the root plus "api/") followed by
 * one path name. Many names are aliases assigned from another constant, so several names can share
 * one endpoint, and changing the first one's path changes all its aliases. The closing groups only
 * regroup existing endpoints into unsigned and lenient sets and add no paths of their own.
 */
package com.caldenex.khxt.base;

/**
 * 服务器地址。每个接口是完整的绝对地址 = 服务器根地址 + 路径。
 * 根地址来自系统属性 "khxt.server"（默认本机 http://127.0.0.1:8080/），只读一次。
 */
public class ApiUrls {

    /**
     * Adds a trailing slash only when it is missing, so later concatenation works either way: a
     * root ending in ":8080" gets "/" appended, while one already ending in "/" is returned
     * unchanged.
     */
    private static String server() {
        String s = System.getProperty("khxt.server", "http://127.0.0.1:8080/");
        return s.endsWith("/") ? s : s + "/";
    }

    // 前缀：服务器根地址，与服务器给出的相对路径直接拼接
    public static final String BASE_URL = server();
    /**
     * baseUrl, IMAGE_BASE_URL, imageBaseUrl and REQURL are all the same string as BASE_URL, so
     * pointing any of them at another host means giving it its own value.
     */
    public static final String baseUrl = BASE_URL;
    public static final String IMAGE_BASE_URL = BASE_URL;
    public static final String imageBaseUrl = BASE_URL;
    public static final String REQURL = BASE_URL;

    /**
     * Must stay below BASE_URL: static fields initialise in textual order, and every endpoint
     * below is built from API.
     */
    private static final String API = BASE_URL + "api/";

    // 登录、注册、账号
    public static final String loginUrl = API + "login";
    public static final String REGIST = API + "register";
    public static final String SEND_CODE = API + "sendCode";
    public static final String GET_VERIFY_CODE = API + "getVerifyCode";
    public static final String FORGET_PASSWORD_CHECK = API + "checkPhone";
    public static final String RESET_PASSWORD = API + "resetPassword";
    public static final String CHANGE_PASSWORD = API + "changePassword";
    public static final String perfectInfoUrl = API + "perfectInfo";
    public static final String USER_INFO = API + "getUserInfo";
    public static final String UPDATE_USER_INFO = API + "updateUserInfo";
    public static final String UPLOAD_AVATAR = API + "uploadAvatar";
    public static final String USER_STATUS = API + "getUserStatus";
    public static final String USER_CATE_LIST = API + "getUserCateList";
    public static final String CITY_LIST_URL = API + "getCityList";
    /**
     * The area list uses the very same endpoint as the city list.
     */
    public static final String GET_AREA_LIST = CITY_LIST_URL;
    public static final String BANNER = API + "getBanner";
    public static final String BANNER_LIST = API + "getBannerList";
    public static final String HELP_DOC = API + "getHelpDoc";
    /**
     * Same string as HELP_DOC, the endpoint the privacy screen calls for the user agreement; it is
     * also in the unsigned set below.
     */
    public static final String HELP_DOC_URL = HELP_DOC;
    public static final String ABOUT_US_URL = API + "getAboutUs";
    public static final String VERSION_CHECK = API + "checkVersion";
    public static final String VERSION_CHECK_URL = VERSION_CHECK;

    // 首页
    public static final String HOME_STATUS = API + "getHomeStatus";
    public static final String HOME_HEALTH = API + "getHomeHealth";
    public static final String USER_HEALTH = API + "getUserHealth";
    /**
     * setUserHealth here is a different endpoint from uploadHealth in the health data group,
     * despite the similar names.
     */
    public static final String UPLOAD_HEALTH_DATA = API + "setUserHealth";
    public static final String UPLOAD_SOS_LOCATION = API + "setUserLocation";

    // 手环设置
    public static final String GET_BRACELET_SETTINGS = API + "getHandManagement";
    /**
     * Reading settings goes to getHandManagement, while the four save or update names below all go
     * to the single setHandManagement endpoint.
     */
    public static final String GET_BRACELET_SETTING = GET_BRACELET_SETTINGS;
    public static final String BRACELET_SETTINGS_URL = API + "setHandManagement";
    public static final String SAVE_BRACELET_SETTING = BRACELET_SETTINGS_URL;
    public static final String SAVE_BRACELET_SETTINGS = BRACELET_SETTINGS_URL;
    public static final String UPDATE_BRACELET_SETTINGS = BRACELET_SETTINGS_URL;
    public static final String UPLOAD_DEVICE_NUMBER = API + "setHandEquipmentNumber";
    /**
     * Binding a band and uploading its device number are the same call.
     */
    public static final String BIND_HAND_EQUIPMENT = UPLOAD_DEVICE_NUMBER;
    public static final String SET_MOVEMENT_TARGET = API + "setMovementTarget";
    public static final String SET_SLEEP_TARGET = API + "setSleepTarget";
    public static final String GET_ALARMS = API + "getAlarms";
    public static final String UPLOAD_ALARMS = API + "uploadAlarms";
    public static final String GET_HEALTH_ALARM_INFO = API + "getHealthAlarmInfo";
    public static final String SAVE_HEALTH_ALARM_INFO = API + "saveHealthAlarmInfo";

    // 健康数据
    public static final String UPLOAD_MOTION = API + "uploadMovement";
    public static final String UPLOAD_SLEEP = API + "uploadSleep";
    public static final String UPLOAD_HEART_RATE = API + "uploadHeartRate";
    public static final String UPLOAD_HEALTH = API + "uploadHealth";
    public static final String UPLOAD_MEASURE_DATA = UPLOAD_HEALTH;
    public static final String UPLOAD_CALIBRATION = API + "uploadCalibration";
    public static final String UPLOAD_HEALTH_SCORE = API + "uploadHealthScore";
    public static final String HEART_RATE_DATA = API + "getPPGHeartRateDataOneDay";
    /**
     * Same endpoint as HEART_RATE_DATA.
     */
    public static final String GET_HEART_RATE = HEART_RATE_DATA;
    public static final String HEALTH_RECORDS = API + "getHealthRecords";
    /**
     * HEALTH_DATA and HEALTH_RECORDS are one endpoint, which also appears as LENIENT_URL_2 below.
     */
    public static final String HEALTH_DATA = HEALTH_RECORDS;
    public static final String ECG_RECORDS = API + "getEcgRecords";
    public static final String ECG_DETAIL = API + "getEcgDetail";
    public static final String MOVEMENT_DAY_DATA = API + "getMovementDay";
    public static final String MOVEMENT_WEEK = API + "getMovementWeek";
    public static final String MOVEMENT_MONTH_DATA = API + "getMovementMonth";
    public static final String SLEEP_DAY_URL = API + "getSleepDay";
    /**
     * Despite its name this is the week endpoint; the day and month ones are SLEEP_DAY_URL and
     * SLEEP_MONTH_URL.
     */
    public static final String GET_SLEEP_DATA = API + "getSleepWeek";
    public static final String SLEEP_MONTH_URL = API + "getSleepMonth";

    // 家庭报警主机
    public static final String BIND_ALARM = API + "bindAlarm";
    public static final String SEND_INSTRUCTION = API + "sendInstruction";
    public static final String ALARM_RECORD_LIST = API + "getAlarmRecordList";
    public static final String SENSOR_LIST = API + "getSensorList";
    public static final String GET_ALARM_PHONE = API + "getAlarmPhone";
    public static final String SET_ALARM_PHONE = API + "setAlarmPhone";
    public static final String GET_NOBODY_TIME = API + "getNobodyTime";
    /**
     * SET_NOBODY_TIME and SAVE_NOBODY_TIME are distinct server paths, not aliases.
     */
    public static final String SET_NOBODY_TIME = API + "setNobodyTime";
    public static final String SAVE_NOBODY_TIME = API + "saveNobodyTime";
    public static final String GET_SURVEILLANCE_TIME = API + "getSurveillanceTime";
    public static final String SET_SURVEILLANCE_TIME = API + "setSurveillanceTime";
    public static final String SET_SURVEILLANCE_STATUS = API + "setSurveillanceStatus";
    public static final String HOME_GROUP_LIST = API + "getHomeGroupList";
    public static final String HOME_GROUP_SUBMIT = API + "submitHomeGroup";
    public static final String CHECK_PHONE_BINDABLE = API + "checkPhoneBindable";

    // 我的：好友、消息、反馈、亲属、帮助
    public static final String FRIEND_MESSAGE_COUNT = API + "getFriendMessageCount";
    public static final String FRIEND_LIST = API + "getFriendList";
    public static final String FRIEND_DETAIL = API + "getFriendDetail";
    public static final String DELETE_FRIEND = API + "deleteFriend";
    public static final String FRIEND_APPLY_LIST = API + "getFriendApplyList";
    public static final String ACCEPT_FRIEND_APPLY = API + "acceptFriendApply";
    public static final String SEARCH_FRIEND = API + "searchFriend";
    public static final String ADD_FRIEND = API + "addFriend";
    public static final String FRIEND_PHONES = API + "getFriendPhones";
    public static final String CLIENT_CONFIG = API + "getClientConfig";
    public static final String MESSAGE_LIST = API + "getMessageList";
    /**
     * REPEAT_MESSAGE_LIST goes to the suggestion list endpoint, in the same group as
     * SUGG_DETAIL_LIST and ADD_SUGGEST.
     */
    public static final String REPEAT_MESSAGE_LIST = API + "getSuggestList";
    public static final String SUGG_DETAIL_LIST = API + "getSuggestDetailList";
    public static final String ADD_SUGGEST = API + "addSuggest";
    public static final String UPLOAD_FILE = API + "uploadFile";
    public static final String GET_HELP_LIST = API + "getHelpList";
    public static final String GET_HELP_CONTENT = API + "getHelpContent";
    public static final String RELATE_LIST_URL = API + "getRelationPeopleList";
    public static final String CHECK_RELATION = API + "checkRelationPeople";
    public static final String ADD_RELATION = API + "addRelationPeople";
    public static final String EDIT_RELATE_URL = API + "editRelationPeople";
    public static final String UNBIND_RELATE_URL = API + "unbindRelationPeople";

    // 不签名（不带 token）的接口：登录前的调用与公开资料
    public static final String UNSIGNED_URL_1 = loginUrl;
    public static final String UNSIGNED_URL_2 = REGIST;
    public static final String UNSIGNED_URL_3 = SEND_CODE;
    public static final String UNSIGNED_URL_4 = FORGET_PASSWORD_CHECK;
    public static final String UNSIGNED_URL_5 = GET_VERIFY_CODE;
    public static final String UNSIGNED_URL_6 = RESET_PASSWORD;
    public static final String UNSIGNED_URL_7 = BANNER;
    public static final String UNSIGNED_URL_8 = HELP_DOC;
    public static final String UNSIGNED_URL_9 = ABOUT_US_URL;
    public static final String UNSIGNED_URL_10 = CITY_LIST_URL;
    public static final String UNSIGNED_URL_11 = USER_CATE_LIST;
    // 任何状态码都交给页面处理的接口（页面自己判断 1/3）
    public static final String UNSIGNED_LENIENT_URL_1 = VERSION_CHECK;
    public static final String UNSIGNED_LENIENT_URL_2 = HOME_GROUP_LIST;
    /**
     * ECG_RECORDS and HEALTH_RECORDS appear here under second names.
     */
    public static final String LENIENT_URL_1 = ECG_RECORDS;
    public static final String LENIENT_URL_2 = HEALTH_RECORDS;
}
