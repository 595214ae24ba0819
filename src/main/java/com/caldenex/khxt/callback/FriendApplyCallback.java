/*
 * Single-method listener that is handed one FriendApplyBean once it has loaded.
 */
package com.caldenex.khxt.callback;

import com.caldenex.khxt.bean.mine.FriendApplyBean;

public interface FriendApplyCallback {
    void onFriendApplyLoaded(FriendApplyBean obj);
}
