/*
 * Defines the greenDAO schema at version 1 with six entity DAOs and the ways to open it. The
 * constructor registers each DAO class, which fills the configuration map that newSession passes
 * to DaoSession. createAllTables and dropAllTables call each DAO's static table method in the same
 * order. SchemaOpenHelper builds every table when the database is first created. DevOpenHelper
 * handles any version change by dropping and rebuilding the tables, which discards all stored
 * rows.
 */
package com.caldenex.khxt.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to the open helper; raising it makes an existing database
     * go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * DaoSession looks up each of these six classes in daoConfigMap, so every DAO it builds must
     * be registered here.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(EcgDbBeanDao.class);
        registerDaoClass(HeartDbBeanDao.class);
        registerDaoClass(MotionInfoDao.class);
        registerDaoClass(PoHeartDbBeanDao.class);
        registerDaoClass(SleepInfoDao.class);
        registerDaoClass(UserBeanDao.class);
    }

    /**
     * Uses the Session identity scope, so within one session the same key loads the same entity
     * object.
     */
    public com.caldenex.khxt.greendao.DaoSession newSession() {
        return new com.caldenex.khxt.greendao.DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public com.caldenex.khxt.greendao.DaoSession newSession(IdentityScopeType type) {
        return new com.caldenex.khxt.greendao.DaoSession(db, type, daoConfigMap);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        EcgDbBeanDao.createTable(db, ifNotExists);
        HeartDbBeanDao.createTable(db, ifNotExists);
        MotionInfoDao.createTable(db, ifNotExists);
        PoHeartDbBeanDao.createTable(db, ifNotExists);
        SleepInfoDao.createTable(db, ifNotExists);
        UserBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        EcgDbBeanDao.dropTable(db, ifExists);
        HeartDbBeanDao.dropTable(db, ifExists);
        MotionInfoDao.dropTable(db, ifExists);
        PoHeartDbBeanDao.dropTable(db, ifExists);
        SleepInfoDao.dropTable(db, ifExists);
        UserBeanDao.dropTable(db, ifExists);
    }

    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here, since onCreate only runs for a database that does not exist
            // yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends SchemaOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
