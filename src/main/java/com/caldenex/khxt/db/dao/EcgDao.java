/*
 * Gives BaseDao the greenDAO DAO for EcgDbBean rows, taken from HomeApplication's Ecg session on
 * every call.
 */
package com.caldenex.khxt.db.dao;

import com.caldenex.khxt.base.BaseDao;
import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.bean.db.EcgDbBean;

import org.greenrobot.greendao.AbstractDao;

public class EcgDao extends BaseDao<EcgDbBean> {
    @Override
    public AbstractDao getDao() {

        return HomeApplication.getEcgSession().getEcgDbBeanDao();
    }
}
