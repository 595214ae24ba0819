/*
 * Gives BaseDao the greenDAO DAO for HeartDbBean rows, taken from HomeApplication's heart session
 * on every getDao call.
 */
package com.caldenex.khxt.db.dao;

import com.caldenex.khxt.base.BaseDao;
import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.bean.db.HeartDbBean;

import org.greenrobot.greendao.AbstractDao;

public class HeartDao extends BaseDao<HeartDbBean> {

    @Override
    public AbstractDao getDao() {


        return HomeApplication.getHeartSession().getHeartDbBeanDao();
    }
}
