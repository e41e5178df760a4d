/*
 * Provides one activity-scoped LuckType list and two adapters built on that same instance. Filling
 * the list once gives BountyLeftAdapter1 and BountySkuAdapter the same data.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.module.product.adapter.BountyLeftAdapter1
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter

import dagger.Module
import dagger.Provides

import java.util.ArrayList

@Module
class BountyMKModule1 {
    /*盲盒商品左侧列表*/
    @ActivityScope
    @Provides
    fun provideList(): MutableList<LuckType> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<LuckType>): BountyLeftAdapter1 {
        return BountyLeftAdapter1(list, false)
    }

    @ActivityScope
    @Provides
    fun provide1Adapter(list: MutableList<LuckType>): BountySkuAdapter {
        // Receives the same scoped list as provideAdapter above, not a separate copy.
        return BountySkuAdapter(list)
    }
}
