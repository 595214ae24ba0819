/*
 * Gives BaseDao the greenDAO DAO for SleepInfo rows, taken from HomeApplication's sleep session on
 * every getDao call.
 */
package com.caldenex.khxt.db.dao;

import com.caldenex.khxt.base.BaseDao;
import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.bean.db.SleepInfo;

import org.greenrobot.greendao.AbstractDao;

public class SleepDao extends BaseDao<SleepInfo> {

    @Override
    public AbstractDao getDao() {

        return HomeApplication.getSleepSession().getSleepInfoDao();
    }
}
