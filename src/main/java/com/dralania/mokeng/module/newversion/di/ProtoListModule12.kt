/*
 * Supplies the item lists and adapters that ProtoListComponent1 injects, in pairs for
 * CommentProduct, HotSell, TabInfo and AuctionProductType. Each list provider creates a new empty
 * ArrayList, and each adapter provider gets its list by injection and passes it to the adapter's
 * constructor. Every binding is @ActivityScope, so inside one component each list and each adapter
 * is created once and then shared.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.data.entity.newversion.HotSell
import com.dralania.mokeng.app.data.entity.newversion.TabInfo
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.module.newversion.adapter.HotSellAdapter
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter2
import com.dralania.mokeng.module.newversion.adapter.TabAdapter
import dagger.Module
import dagger.Provides

@Module
class ProtoListModule12 {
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

    @ActivityScope
    @Provides
    fun provideList3(): List<AuctionProductType> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter3(list: List<AuctionProductType>): MoliTypeAdapter2 {
        return MoliTypeAdapter2(list)
    }
}
