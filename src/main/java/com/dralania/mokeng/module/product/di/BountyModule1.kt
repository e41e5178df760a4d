/*
 * Provides activity-scoped lists and adapters built on them. Each adapter gets the same list
 * instance this module provides, so whatever else injects that list in the activity changes the
 * adapter's data.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.LuckRecord
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.module.product.adapter.BountyLeftAdapter
import com.dralania.mokeng.module.product.adapter.BountyRightAdapter
import dagger.Module
import dagger.Provides

@Module
class BountyModule1 {
    /**
     * Scoping makes one list per component, which is what lets the adapter and other injectors
     * share it.
     */
    @ActivityScope
    @Provides
    fun provideList(): MutableList<LuckType> {
        return mutableListOf()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list : MutableList<LuckType>) : BountyLeftAdapter {
        return BountyLeftAdapter(list, true)
    }

    /**
     * Same single-instance rule as provideList, for the record list handed to BountyRightAdapter.
     */
    @ActivityScope
    @Provides
    fun provideList1(): MutableList<LuckRecord> {
        return mutableListOf()
    }

    @ActivityScope
    @Provides
    fun provideAdapter1(list : MutableList<LuckRecord>) : BountyRightAdapter {
        return BountyRightAdapter(list)
    }
}
