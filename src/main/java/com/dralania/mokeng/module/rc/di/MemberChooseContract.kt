/*
 * Pairs an empty view role with a model that fetches followed users and fans as grouped list
 * entries.
 */
package com.dralania.mokeng.module.rc.di

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import io.reactivex.Observable

interface MemberChooseContract {
    interface View : IView {

    }

    interface Model : IModel {
        fun fansFollowList(): Observable<MutableList<MultiItemEntity>>

    }
}
