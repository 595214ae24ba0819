/*
 * Gives BaseDao the greenDAO DAO for UserBean rows, taken from HomeApplication's user session on
 * every call.
 */
package com.caldenex.khxt.db.dao;

import com.caldenex.khxt.base.BaseDao;
import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.bean.db.UserBean;

import org.greenrobot.greendao.AbstractDao;

public class UserDao extends BaseDao<UserBean>{
    @Override
    public AbstractDao getDao() {

        return HomeApplication.getUserSession().getUserBeanDao();
    }
}
