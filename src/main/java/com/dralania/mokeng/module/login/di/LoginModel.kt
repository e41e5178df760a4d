/*
 * Implements the login model. Each call fetches UserService from the repository manager, runs the
 * request on the IO scheduler and delivers results on the Android main thread. Every method then
 * maps the response to its payload. sendCode drops the body and emits true, and the others emit
 * the response's result field. Because each map comes after observeOn, the mapping also runs on
 * the main thread.
 */
package com.dralania.mokeng.module.login.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class LoginModel @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), LoginContract.Model {

    override fun sendCode(mobile: String): Observable<Boolean> {
        // The literal 0 goes unchanged as the first argument to UserService.sendCode. Because of
        // map { true }, any successful response emits true, so a failed send reaches subscribers
        // only as an error.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .sendCode(0, mobile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { true }
    }

    override fun login(map: Map<String, Any>): Observable<UserInfo> {
        // In RxJava 2 a null returned from map becomes an onError, so a response whose result is
        // null ends in the error path.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .login(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    override fun weLogin(map: Map<String, Any>): Observable<UserInfo> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .weLogin(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    override fun aliLoginSign(): Observable<String> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .aliLoginSign()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    override fun aliLogin(map: Map<String, Any>): Observable<UserInfo> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .aliLogin(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    /**
     * targetId and userId are forwarded to the service in that order.
     */
    override fun getUserInfo(targetId: String, userId: String): Observable<UserInfo> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .getUserInfo(targetId, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }
}
