/*
 * Provides the auction screen's list adapters, each paired with an empty backing list. Because
 * every binding is activity-scoped, the component hands the same list instance to its adapter and
 * to any other injection of that list type.
 */
package com.dralania.mokeng.module.auction.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.newversion.AuctionRecord
import com.dralania.mokeng.app.data.entity.newversion.KeyValu
import com.dralania.mokeng.app.data.entity.newversion.KeyValue
import com.dralania.mokeng.module.auction.adapter.AuctionDetailKVAdapter
import com.dralania.mokeng.module.auction.adapter.AuctionDetailLabelAdapter
import com.dralania.mokeng.module.auction.adapter.AuctionDetailParamsAdapter
import com.dralania.mokeng.module.auction.adapter.AuctionRecordAdapter
import dagger.Module
import dagger.Provides

@Module
class AuctionModule2 {

    @Provides
    @ActivityScope
    fun provideRecordList(): List<AuctionRecord> {
        return ArrayList()
    }

    @Provides
    @ActivityScope
    fun productRecordAdapter(list: List<AuctionRecord>): AuctionRecordAdapter {
        return AuctionRecordAdapter(list)
    }

    @Provides
    @ActivityScope
    fun provideParamsList(): List<KeyValue> {
        return ArrayList()
    }

    @Provides
    @ActivityScope
    fun productParamsAdapter(list: List<KeyValue>): AuctionDetailParamsAdapter {
        return AuctionDetailParamsAdapter(list)
    }

    /**
     * Dagger keys this binding by type, so any List<String> injected through this component
     * receives this label list.
     */
    @Provides
    @ActivityScope
    fun provideLabelList(): List<String> {
        return ArrayList()
    }

    @Provides
    @ActivityScope
    fun productLabelAdapter(list: List<String>): AuctionDetailLabelAdapter {
        return AuctionDetailLabelAdapter(list)
    }

    @Provides
    @ActivityScope
    fun providekvList(): List<KeyValu> {
        return ArrayList()
    }

    @Provides
    @ActivityScope
    fun productkvAdapter(list: List<KeyValu>): AuctionDetailKVAdapter {
        return AuctionDetailKVAdapter(list)
    }

}
