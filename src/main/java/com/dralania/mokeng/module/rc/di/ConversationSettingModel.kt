/*
 * Resolves user records from the local database for the ids given. When nothing is stored for an
 * id, or the stored record lacks an id, it substitutes a bare record holding only that id. A comma
 * splits the string into several lookups that are emitted as one list; otherwise a single lookup
 * is wrapped directly.
 */
package com.dralania.mokeng.module.rc.di

import android.text.TextUtils
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.dao.DaoSession
import com.dralania.mokeng.app.data.entity.UserInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class ConversationSettingModel @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), ConversationSettingContract.Model {
    @Inject
    lateinit var daoSession: DaoSession
    override fun getUserInfo(ids: String): Observable<List<UserInfo>> {
        return if (ids.contains(",")) {
            val array = ids.split(",").toTypedArray()
             Observable.fromArray(*array)
                .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // This map sits after observeOn, so each load runs on the main thread; "a,b"
                    // gives a two-item list in input order.
                    val userInfo: UserInfo? = daoSession.userInfoDao.load(it)
                    if (userInfo == null || TextUtils.isEmpty(userInfo.id)) UserInfo().apply { id = it } else userInfo
                }
                 .toList()
                 .toObservable()
        } else {
            val list: MutableList<UserInfo> = arrayListOf()
            // This lookup runs immediately on the calling thread, at call time rather than on
            // subscription; just only delivers the ready list.
            val userInfo: UserInfo? = daoSession.userInfoDao.load(ids)
            list.add(if (userInfo == null || TextUtils.isEmpty(userInfo.id)) UserInfo().apply { id = ids } else userInfo)
             Observable.just<List<UserInfo>>(list)
                .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
