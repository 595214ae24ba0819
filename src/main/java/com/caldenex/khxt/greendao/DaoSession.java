/*
 * Gives one session its own set of the six DAOs. The constructor clones each DaoConfig from the
 * map that DaoMaster built and starts an identity scope of the requested type on the clone. It
 * then builds the DAO on that clone with this session and registers the DAO under its entity
 * class. The getters hand out those same DAO instances for the life of the session.
 */
package com.caldenex.khxt.greendao;

import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.bean.db.HeartDbBean;
import com.caldenex.khxt.bean.db.MotionInfo;
import com.caldenex.khxt.bean.db.PoHeartDbBean;
import com.caldenex.khxt.bean.db.SleepInfo;
import com.caldenex.khxt.bean.db.UserBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies: the master's map entries are cloned and not modified, so sessions do
     * not share identity caches.
     */
    private final DaoConfig ecgDbBeanDaoConfig;
    private final DaoConfig heartDbBeanDaoConfig;
    private final DaoConfig motionInfoDaoConfig;
    private final DaoConfig poHeartDbBeanDaoConfig;
    private final DaoConfig sleepInfoDaoConfig;
    private final DaoConfig userBeanDaoConfig;

    private final EcgDbBeanDao ecgDbBeanDao;
    private final HeartDbBeanDao heartDbBeanDao;
    private final MotionInfoDao motionInfoDao;
    private final PoHeartDbBeanDao poHeartDbBeanDao;
    private final SleepInfoDao sleepInfoDao;
    private final UserBeanDao userBeanDao;

    /**
     * daoConfigMap must hold an entry for all six DAO classes; a missing key makes get return null
     * and the clone call throw a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning comes before initIdentityScope so the scope is attached to this session's copy
        // only.
        ecgDbBeanDaoConfig = daoConfigMap.get(EcgDbBeanDao.class).clone();
        ecgDbBeanDaoConfig.initIdentityScope(type);

        heartDbBeanDaoConfig = daoConfigMap.get(HeartDbBeanDao.class).clone();
        heartDbBeanDaoConfig.initIdentityScope(type);

        motionInfoDaoConfig = daoConfigMap.get(MotionInfoDao.class).clone();
        motionInfoDaoConfig.initIdentityScope(type);

        poHeartDbBeanDaoConfig = daoConfigMap.get(PoHeartDbBeanDao.class).clone();
        poHeartDbBeanDaoConfig.initIdentityScope(type);

        sleepInfoDaoConfig = daoConfigMap.get(SleepInfoDao.class).clone();
        sleepInfoDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        // Each DAO is built on its session-scoped config together with this session.
        ecgDbBeanDao = new EcgDbBeanDao(ecgDbBeanDaoConfig, this);
        heartDbBeanDao = new HeartDbBeanDao(heartDbBeanDaoConfig, this);
        motionInfoDao = new MotionInfoDao(motionInfoDaoConfig, this);
        poHeartDbBeanDao = new PoHeartDbBeanDao(poHeartDbBeanDaoConfig, this);
        sleepInfoDao = new SleepInfoDao(sleepInfoDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession's generic methods, such as insert or
        // load, find the right DAO from an entity's type.
        registerDao(EcgDbBean.class, ecgDbBeanDao);
        registerDao(HeartDbBean.class, heartDbBeanDao);
        registerDao(MotionInfo.class, motionInfoDao);
        registerDao(PoHeartDbBean.class, poHeartDbBeanDao);
        registerDao(SleepInfo.class, sleepInfoDao);
        registerDao(UserBean.class, userBeanDao);
    }
    
    public EcgDbBeanDao getEcgDbBeanDao() {
        return ecgDbBeanDao;
    }

    public HeartDbBeanDao getHeartDbBeanDao() {
        return heartDbBeanDao;
    }

    public MotionInfoDao getMotionInfoDao() {
        return motionInfoDao;
    }

    public PoHeartDbBeanDao getPoHeartDbBeanDao() {
        return poHeartDbBeanDao;
    }

    public SleepInfoDao getSleepInfoDao() {
        return sleepInfoDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

}
