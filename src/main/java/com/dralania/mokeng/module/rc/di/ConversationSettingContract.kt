/*
 * Pairs an empty view role with a model that turns an id string into a stream of user records.
 */
package com.dralania.mokeng.module.rc.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.UserInfo
import io.reactivex.Observable

interface ConversationSettingContract {
    interface View : IView {

    }

    interface Model : IModel {
        fun getUserInfo(ids: String): Observable<List<UserInfo>>
    }
}
