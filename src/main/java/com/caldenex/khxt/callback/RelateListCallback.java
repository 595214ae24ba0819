/*
 * Single-method listener that is handed one RelateListBean once it has loaded.
 */
package com.caldenex.khxt.callback;

import com.caldenex.khxt.bean.relate.RelateListBean;

public interface RelateListCallback {
    void onRelateListLoaded(RelateListBean obj);
}
