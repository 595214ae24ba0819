/*
 * Single-method listener that receives the province, city and area AreaBean values picked
 * together.
 */
package com.caldenex.khxt.callback;

import com.caldenex.khxt.bean.mine.AreaBean;

public interface AreaSelectCallback {
    void onAreaSelected(AreaBean province, AreaBean city, AreaBean area);
}
