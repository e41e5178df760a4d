/*
 * Provides one activity-scoped address list and an adapter built over that same list, so code that
 * edits the injected list changes what the adapter shows.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.module.mine.adapter.AddressPickAdapter
import dagger.Module
import dagger.Provides

@Module
class AddressPickModule1 {

    @ActivityScope
    @Provides
    fun provideList(): MutableList<AddressInfo> {
        return mutableListOf()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<AddressInfo>): AddressPickAdapter {
        return AddressPickAdapter(list)
    }
}
