/*
 * Supplies two lists and their adapters. ActivityScope makes each list a single instance per
 * component, shared by its adapter and the presenter's injected field, so the presenter can refill
 * a list and then notify the adapter.
 */
package com.dralania.mokeng.module.blindbox.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.module.blindbox.adapter.BountyCardAdapter
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter

import dagger.Module
import dagger.Provides

@Module
class BountyMKModule1 {

    @ActivityScope
    @Provides
    fun provideList() = mutableListOf<LuckType>()

    /**
     * Receives the same scoped LuckType list that the presenter mutates.
     */
    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<LuckType>) = BountyCardAdapter(list)

    @ActivityScope
    @Provides
    fun provideList1() = mutableListOf<AuctionProductType>()

    @ActivityScope
    @Provides
    fun provideAdapter1(list: MutableList<AuctionProductType>) = MoliTypeAdapter(list)
}
