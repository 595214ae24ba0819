/*
 * Single-method listener that is handed one MailListBean once it has loaded.
 */
package com.caldenex.khxt.callback;

import com.caldenex.khxt.bean.mine.MailListBean;

public interface MailListCallback {
    void onMailListLoaded(MailListBean obj);
}
