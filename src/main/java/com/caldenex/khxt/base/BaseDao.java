/*
 * Wraps a greenDAO AbstractDao that each subclass supplies, and gives save, update and query
 * helpers over one entity type. Every public method first calls ensureSession. That call detaches
 * all cached entities, so each read returns objects loaded from the database and not instances
 * held in the DAO's identity scope.
 */
package com.caldenex.khxt.base;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public abstract class BaseDao<Bean> {
    private AbstractDao dao;

    public abstract AbstractDao getDao();

    /**
     * getDao is called once here, and its result is kept for the life of the object.
     */
    public BaseDao(){
        dao = getDao();
    }


    public void save(Bean bean) {
        ensureSession();
        // insertOrReplace writes a new row, or overwrites the row that has the same primary key.
        dao.insertOrReplace(bean);
    }

    /**
     * 保存集合
     */
    public void saveList(List<Bean> list) {
        ensureSession();
        // The whole list is written in a single transaction.
        dao.insertOrReplaceInTx(list);
    }

    /**
     * 修改数据
     */
    public void update(Bean bean) {
        ensureSession();
        dao.update(bean);
    }

    /**
     * 根据条件查询数据
     */
    public List<Bean> queryByCondition(WhereCondition h) {
        ensureSession();
        return dao.queryBuilder().
                where(h).list();
    }

    /**
     * 根据两个条件查询
     */
    public List<Bean> queryByConditions(WhereCondition h1, WhereCondition h2) {
        ensureSession();
        return dao.queryBuilder().
                where(h1).where(h2).list();
    }

    /**
     * 排序查询数据
     *
     * @param where 查询条件
     * @param where2   查询条件
     * @param orderby  排序方式
     */
    public List<Bean> queryOrdered(WhereCondition where, WhereCondition where2, Property orderby) {
        ensureSession();
        // The two conditions are combined with AND, and rows come back in descending order of
        // orderby.
        return dao.queryBuilder().
                where(where).
                where(where2).
                orderDesc(orderby).
                list();
    }

    /**
     * 限制条数查询
     *
     * @param where 查询条件
     * @param orderby 排序方式
     * @param limit 最大条数
     */
    public List<Bean> queryLimited(WhereCondition where, Property orderby, int limit) {
        ensureSession();
        // Returns at most limit rows, taken from the front of the list sorted in descending order
        // of orderby.
        return dao.queryBuilder().
                where(where).
                orderDesc(orderby).
                limit(limit).
                list();
    }



    /**
     * detachAll clears the identity scope, so entity objects built after it come from the
     * database.
     */
    private void ensureSession() {
        dao.detachAll();
    }

}
