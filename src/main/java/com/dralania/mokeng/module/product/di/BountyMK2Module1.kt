/*
 * Supplies activity-scoped backing lists and the adapters built on them. Because each list is
 * scoped, the same instance goes to its adapter and to any injected field. Filling that list and
 * notifying the adapter therefore updates the rows. Dagger keeps the three lists apart by element
 * type.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.PitInfo
import com.dralania.mokeng.app.data.entity.RechargeRecord
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter1
import dagger.Module
import dagger.Provides

@Module
class BountyMK2Module1 {
    @ActivityScope
    @Provides
    fun provideList(): MutableList<LuckType> = ArrayList()

    @ActivityScope
    @Provides
    fun provide1Adapter(list: MutableList<LuckType>) = BountySkuAdapter1(list)

    @ActivityScope
    @Provides
    fun provideLis1t(): MutableList<RechargeRecord> = ArrayList()

    @ActivityScope
    @Provides
    fun provideAdapter1(list: MutableList<RechargeRecord>) = LuckyRecordAdapter(list)

    @ActivityScope
    @Provides
    fun provideList2(): MutableList<PitInfo> = ArrayList()

    @ActivityScope
    @Provides
    fun provideAdapter2(list: MutableList<PitInfo>) = BountyPitAdapter(list)
}
