package com.caldenex.khxt.bean.mine;

/**
 * A user found by phone number.
 */
public class FindFriendResultBean extends MyFriendBean {
}
