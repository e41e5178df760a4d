/*
 * Dagger module that gives each activity scope three empty mutable lists and an adapter built on
 * each. Every list is @ActivityScope, so within one component the adapter and any class that
 * injects the same list type share a single instance.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.PitInfo
import com.dralania.mokeng.app.data.entity.RechargeRecord
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter1
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter2

import dagger.Module
import dagger.Provides

import java.util.ArrayList

@Module
class BountyMK4Module1 {
    /*盲盒商品左侧列表*/
    @ActivityScope
    @Provides
    fun provideList(): MutableList<LuckType> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provide1Adapter(list: MutableList<LuckType>): BountySkuAdapter2 {
        // The adapter wraps the scoped list itself. A presenter that clears and refills that list
        // changes this adapter's data in place, without handing it a new list.
        return BountySkuAdapter2(list)
    }

    /*抽奖记录*/
    @ActivityScope
    @Provides
    fun provideLis1t(): MutableList<RechargeRecord> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter1(list: MutableList<RechargeRecord>): LuckyRecordAdapter {
        return LuckyRecordAdapter(list)
    }

    /*坑位列表*/
    @ActivityScope
    @Provides
    fun provideList2(): MutableList<PitInfo> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter2(list: MutableList<PitInfo>): BountyPitAdapter1 {
        return BountyPitAdapter1(list)
    }
}
