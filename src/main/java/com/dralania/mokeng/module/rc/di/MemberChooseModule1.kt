/*
 * Supplies one screen-scoped list of grouped entries and an adapter built around it, so whatever
 * fills that list is what the adapter shows.
 */
package com.dralania.mokeng.module.rc.di

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.rc.adapter.MemberAdapter
import dagger.Module
import dagger.Provides

@Module
class MemberChooseModule1 {

    @ActivityScope
    @Provides
    fun provideList(): MutableList<MultiItemEntity> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<MultiItemEntity>): MemberAdapter {
        return MemberAdapter(list)
    }

}
