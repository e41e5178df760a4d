/*
 * Sets out the login screen's MVP contract. The view needs only a success callback. The model
 * exposes each login-related request as an Observable that the presenter subscribes to.
 */
package com.dralania.mokeng.module.login.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.UserInfo
import io.reactivex.Observable

interface LoginContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun loginSuccess()
    }

    //⬇️以下为model层接口
    interface Model : IModel {
        fun sendCode(mobile: String): Observable<Boolean>

        fun login(map: Map<String, Any>): Observable<UserInfo>

        fun aliLoginSign(): Observable<String>

        fun aliLogin(map: Map<String, Any>): Observable<UserInfo>

        fun weLogin(map: Map<String, Any>): Observable<UserInfo>

        /**
         * The presenter passes the same account id as both targetId and userId.
         */
        fun getUserInfo(targetId: String, userId: String): Observable<UserInfo>
    }
}
