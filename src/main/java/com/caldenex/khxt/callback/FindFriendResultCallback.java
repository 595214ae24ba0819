/*
 * Single-method listener that is handed one FindFriendResultBean result.
 */
package com.caldenex.khxt.callback;

import com.caldenex.khxt.bean.mine.FindFriendResultBean;

public interface FindFriendResultCallback {
    void onFindFriendResult(FindFriendResultBean result);
}
