/*
 * Looks up the SocketInfoDao through the session of DaoManager.getInstance() on every call instead
 * of keeping a reference to it.
 */
package com.dralania.mokeng.module.newversion

import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.dao.SocketInfoDao

object SocketInfoDaoFactory : () -> SocketInfoDao {
    override fun invoke(): SocketInfoDao {
        return DaoManager.getInstance().daoSession.socketInfoDao
    }
}
