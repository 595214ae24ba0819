/*
 * Listener with two outcomes: it is either given a HomeDataBean.RelationPeopleBean or told through
 * onEmpty.
 */
package com.caldenex.khxt.callback;

import com.caldenex.khxt.bean.HomeDataBean;

public interface HomeDataCallback {
    void onRelationPeopleLoaded(HomeDataBean.RelationPeopleBean relationPeople);

    void onEmpty();
}
