/*
 * Builds one DAO per entity from the configs DaoMaster registered, each with its own identity
 * scope. It registers each DAO under its entity class, so the base session's generic insert, load
 * and query calls find the right DAO. clear empties all three identity caches.
 */
package com.dralania.mokeng.app.dao;

import com.dralania.mokeng.app.data.entity.UserInfo;
import com.dralania.mokeng.app.data.entity.newversion.GameConfig;
import com.dralania.mokeng.app.socket.SocketInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of this schema, in the form greenDAO's generator gives.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig socketInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig gameConfigDaoConfig;

    private final SocketInfoDao socketInfoDao;
    private final UserInfoDao userInfoDao;
    private final GameConfigDao gameConfigDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone gives this session its own config, so its identity scope is not shared with other
        // sessions from the same DaoMaster. get returns null for an unregistered DAO, and then
        // this line throws.
        socketInfoDaoConfig = daoConfigMap.get(SocketInfoDao.class).clone();
        socketInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        gameConfigDaoConfig = daoConfigMap.get(GameConfigDao.class).clone();
        gameConfigDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope.
        socketInfoDao = new SocketInfoDao(socketInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        gameConfigDao = new GameConfigDao(gameConfigDaoConfig, this);

        registerDao(SocketInfo.class, socketInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(GameConfig.class, gameConfigDao);
    }

    /**
     * Drops only the cached entity objects. The rows in the database are untouched, and later
     * loads read them again.
     */
    public void clear() {
        socketInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        gameConfigDaoConfig.clearIdentityScope();
    }

    public SocketInfoDao getSocketInfoDao() {
        return socketInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public GameConfigDao getGameConfigDao() {
        return gameConfigDao;
    }

}
