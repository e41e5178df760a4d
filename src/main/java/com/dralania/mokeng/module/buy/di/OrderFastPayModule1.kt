/*
 * Provides one mutable list per Activity scope and an OrderFastPayAdapter built on that same list,
 * so whoever injects the list holds the instance the adapter was given.
 */
package com.dralania.mokeng.module.buy.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.OrderMergeInfo
import com.dralania.mokeng.module.buy.adapter.OrderFastPayAdapter
import dagger.Module
import dagger.Provides

@Module
class OrderFastPayModule1 {
    @ActivityScope
    @Provides
    fun provideList(): MutableList<OrderMergeInfo> {
        return mutableListOf()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<OrderMergeInfo>): OrderFastPayAdapter {
        return OrderFastPayAdapter(list)
    }
}
