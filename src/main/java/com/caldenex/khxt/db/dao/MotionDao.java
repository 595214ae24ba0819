/*
 * Gives BaseDao the greenDAO DAO for MotionInfo rows, taken from HomeApplication's motion session
 * on every getDao call.
 */
package com.caldenex.khxt.db.dao;

import com.caldenex.khxt.base.BaseDao;
import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.bean.db.MotionInfo;

import org.greenrobot.greendao.AbstractDao;

public class MotionDao extends BaseDao<MotionInfo> {
    @Override
    public AbstractDao getDao() {

        return HomeApplication.getMotionSession().getMotionInfoDao();
    }
}
