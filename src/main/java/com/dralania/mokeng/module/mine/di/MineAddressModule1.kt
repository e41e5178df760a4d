/*
 * Provides one activity-scoped address list and an adapter built around that same list. Because of
 * this, the presenter's injected list and adapter share the data the adapter displays.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.module.mine.adapter.MineAddressAdapter
import dagger.Module
import dagger.Provides

@Module
class MineAddressModule1 {

    @ActivityScope
    @Provides
    fun provideList(): MutableList<AddressInfo> {
        return mutableListOf()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<AddressInfo>): MineAddressAdapter {
        return MineAddressAdapter(list)
    }

}
