/*
 * Opens and holds seven greenDAO databases, sleepinfo.db, motion.db, ecg.db, heart.db, poheart.db,
 * test.db and user.db, and keeps one DaoSession for each. The single instance comes from a lazily
 * loaded holder class. init must run once with a Context before any getter is used, because every
 * session field stays null until then. All files are opened writable on the thread that calls
 * init.
 */
package com.caldenex.khxt.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.caldenex.khxt.greendao.DaoMaster;
import com.caldenex.khxt.greendao.DaoSession;

public class DatabaseManager {

    private DatabaseManager() {

    }

    /**
     * The JVM loads this holder class, and so builds INSTANCE, only on the first getInstance call,
     * and class initialization guarantees that this happens once even across threads.
     */
    private static class SingletonHolder {
        public static final DatabaseManager INSTANCE = new DatabaseManager();
    }

    public static DatabaseManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Context context;

    private DaoMaster.DevOpenHelper sleepDbHelper;
    private SQLiteDatabase sleepDb;
    private DaoMaster sleepDaoSession;

    private DaoMaster.DevOpenHelper motionDbHelper;
    private SQLiteDatabase motionDb;
    private DaoMaster motionDaoSession;

    private DaoMaster.DevOpenHelper ecgDbHelper;
    private SQLiteDatabase ecgDb;
    private DaoMaster ecgDaoSession;

    private DaoMaster.DevOpenHelper poHeartDbHelper;
    private SQLiteDatabase poHeartDb;
    private DaoMaster poHeartDaoSession;

    private DaoSession sleepDao;
    private DaoSession testDao;
    private DaoSession userDao;
    private DaoSession motionDao;
    private DaoSession heartDao;

    private DaoSession ecgDao;
    private DaoSession poHeartDao;

    /**
     * Calling this a second time stores the new context and opens every database again with new
     * helpers, replacing the earlier sessions.
     */
    public void init(Context app) {
        this.context = app;
        initDatabases();
    }

    private void initDatabases() {
        // Each file follows the same chain: an open helper, a writable SQLiteDatabase from that
        // helper, a DaoMaster over the database, and a DaoSession from the master.
        // getWritableDatabase creates the file on first use.
        sleepDbHelper = new DaoMaster.DevOpenHelper(context, "sleepinfo.db", null);
        sleepDb = sleepDbHelper.getWritableDatabase();
        sleepDaoSession = new DaoMaster(sleepDb);
        sleepDao = sleepDaoSession.newSession();

        motionDbHelper = new DaoMaster.DevOpenHelper(context, "motion.db", null);
        motionDb = motionDbHelper.getWritableDatabase();
        motionDaoSession = new DaoMaster(motionDb);
        motionDao = motionDaoSession.newSession();

        ecgDbHelper = new DaoMaster.DevOpenHelper(context, "ecg.db", null);
        ecgDb = ecgDbHelper.getWritableDatabase();
        ecgDaoSession = new DaoMaster(ecgDb);
        ecgDao = ecgDaoSession.newSession();

        // For heart.db here, and for test.db and user.db below, only the session is kept; the
        // helper and database objects are not stored in fields.
        SQLiteDatabase heartDb = new DaoMaster.DevOpenHelper(context, "heart.db", null).getWritableDatabase();
        heartDao = new DaoMaster(heartDb).newSession();

        poHeartDbHelper = new DaoMaster.DevOpenHelper(context, "poheart.db", null);
        poHeartDb = poHeartDbHelper.getWritableDatabase();
        poHeartDaoSession = new DaoMaster(poHeartDb);
        poHeartDao = poHeartDaoSession.newSession();


        SQLiteDatabase testDb = new DaoMaster.DevOpenHelper(context, "test.db", null).getWritableDatabase();
        testDao = new DaoMaster(testDb).newSession();

        SQLiteDatabase userDb = new DaoMaster.DevOpenHelper(context, "user.db", null).getWritableDatabase();
        userDao = new DaoMaster(userDb).newSession();
    }


    public DaoSession getSleepDao() {
        return sleepDao;
    }

    public DaoSession getMotionDao() {
        return motionDao;
    }

    public DaoSession getUserDao() {
        return userDao;
    }

    public DaoSession getEcgDao() {
        return ecgDao;
    }

    public DaoSession getHeartDao() {
        return heartDao;
    }

    public DaoSession getPoHeartDao() {
        return poHeartDao;
    }

}
