/*
 * Provides one list per activity scope and passes that same list to the adapter's constructor. The
 * presenter's injected mList and mAdapter therefore start from the same instance.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.TransferInfo
import com.dralania.mokeng.module.home.adapter.TransferPickAdapter
import dagger.Module
import dagger.Provides

@Module
class TransferPickModule1 {
    @ActivityScope
    @Provides
    fun provideList(): MutableList<TransferInfo> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<TransferInfo>): TransferPickAdapter {
        return TransferPickAdapter(list)
    }
}
