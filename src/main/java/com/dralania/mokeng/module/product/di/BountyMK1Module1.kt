/*
 * Supplies the SKU list and the adapter built on it; both are activity-scoped, so the adapter
 * receives the same list instance that the presenter later fills.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.module.product.adapter.BountySku1Adapter

import dagger.Module
import dagger.Provides

import java.util.ArrayList

@Module
class BountyMK1Module1 {
    /* the SKU grid; the presenter and BountySku1Adapter share this list */
    @ActivityScope
    @Provides
    fun provideList(): MutableList<LuckType> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<LuckType>): BountySku1Adapter {
        return BountySku1Adapter(list)
    }
}
