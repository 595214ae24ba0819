package com.caldenex.khxt.base;

import java.util.List;

import org.greenrobot.greendao.c.h;
import org.greenrobot.greendao.f;

public abstract class BaseDao<Bean> {
    private org.greenrobot.greendao.a_2 dao;

    public abstract org.greenrobot.greendao.a_2 getDao();

    /**
     * getDao() is called here, before any subclass field initializers have run, so an override
     * must not rely on the subclass's own instance fields. This is the only assignment of dao.
     */
    public BaseDao(){
        dao = getDao();
    }


    public void save(Bean bean) {
        ensureSession();
        dao.b(bean);
    }

    /**
     * 保存集合
     */
    public void saveList(List<Bean> list) {
        ensureSession();
        dao.a(list);
    }

    /**
     * 修改数据
     */
    public void update(Bean bean) {
        ensureSession();
        dao.c(bean);
    }

    /**
     * 根据条件查询数据
     */
    public List<Bean> queryByCondition(h h) {
        ensureSession();
        return dao.f().
                a(h).b();
    }

    /**
     * 根据两个条件查询
     */
    public List<Bean> queryByConditions(h h1, h h2) {
        ensureSession();
        return dao.f().
                a(h1).a(h2).b();
    }

    /**
     * 排序查询数据
     *
     * @param where 查询条件
     * @param where2   查询条件
     * @param orderby  排序方式
     */
    public List<Bean> queryOrdered(h where, h where2, f orderby) {
        ensureSession();
        return dao.f().
                a(where).
                a(where2).
                a(orderby).
                b();
    }

    /**
     * 限制条数查询
     *
     * @param where 查询条件
     * @param orderby 排序方式
     * @param limit 最大条数
     */
    public List<Bean> queryLimited(h where, f orderby, int limit) {
        ensureSession();
        return dao.f().
                a(where).
                a(orderby).
                a(limit).
                b();
    }



    /**
     * Every public method calls this first, before touching dao. Any new method should keep that
     * order.
     */
    private void ensureSession() {
        dao.e();
    }

}
