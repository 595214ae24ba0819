package com.caldenex.khxt.bean.mine;

/**
 * A pending friend request.
 */
public class FriendApplyBean extends MyFriendBean {
}
