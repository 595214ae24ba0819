/*
 * Gives BaseDao the greenDAO DAO for PoHeartDbBean rows, taken from HomeApplication's PoHeart
 * session on every getDao call.
 */
package com.caldenex.khxt.db.dao;

import com.caldenex.khxt.base.BaseDao;
import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.bean.db.PoHeartDbBean;

import org.greenrobot.greendao.AbstractDao;

public class PoHeartDao extends BaseDao<PoHeartDbBean> {

    @Override
    public AbstractDao getDao() {

        return HomeApplication.getPoHeartSession().getPoHeartDbBeanDao();
    }
}
