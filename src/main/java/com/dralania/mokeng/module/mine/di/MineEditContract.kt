/*
 * Declares the edit screen's roles. The model fetches or updates a UserInfo and loads
 * EditNameData, and the view shows a UserInfo.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.EditNameData
import io.reactivex.Observable

interface MineEditContract {
    interface View : IView {
        fun showUserInfo(userInfo: UserInfo)
    }

    interface Model : IModel {
        fun getUserInfo(targetId: String): Observable<UserInfo>
        fun updateUserInfo(map:Map<String,Any>): Observable<UserInfo>
        fun editNameData(): Observable<EditNameData>
    }
}
