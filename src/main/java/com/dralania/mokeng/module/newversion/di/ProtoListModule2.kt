/*
 * Supplies the item lists and adapters that ProtoListComponent injects, in pairs for
 * CommentProduct, HotSell and TabInfo. Each list provider creates a new empty ArrayList, and each
 * adapter gets its list by injection through its constructor. Every binding is @ActivityScope, so
 * within one component each object is created once.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.data.entity.newversion.HotSell
import com.dralania.mokeng.app.data.entity.newversion.TabInfo
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.module.newversion.adapter.HotSellAdapter
import com.dralania.mokeng.module.newversion.adapter.TabAdapter
import dagger.Module
import dagger.Provides

@Module
class ProtoListModule2 {
    @ActivityScope
    @Provides
    fun provideList(): List<CommentProduct> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: List<CommentProduct>): CommentProductAdapter {
        return CommentProductAdapter(list)
    }

    @ActivityScope
    @Provides
    fun provideList1(): List<HotSell> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter1(list: MutableList<HotSell>): HotSellAdapter {
        return HotSellAdapter(list)
    }

    @ActivityScope
    @Provides
    fun provideList2(): List<TabInfo> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter2(list: MutableList<TabInfo>): TabAdapter {
        return TabAdapter(list)
    }
}
