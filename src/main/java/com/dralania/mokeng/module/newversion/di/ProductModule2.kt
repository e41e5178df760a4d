/*
 * Supplies empty item lists and the adapters built on them, in pairs for replies, trans,
 * second-hand items, recommended ProtoInfo items and key-value parameters. Each list provider
 * creates a new ArrayList, and each adapter provider gets its list by injection and passes it to
 * the adapter's constructor. Every binding is @ActivityScope, so inside one scoped component each
 * list and each adapter is created once and that same instance goes to every injection site.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.newversion.KeyValu
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.data.entity.newversion.SecondHand
import com.dralania.mokeng.app.data.entity.newversion.Trans
import com.dralania.mokeng.module.auction.adapter.AuctionDetailKVAdapter
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import com.dralania.mokeng.module.newversion.adapter.ProductRecommendAdapter
import com.dralania.mokeng.module.newversion.adapter.ProductSecondHandAdapter
import com.dralania.mokeng.module.newversion.adapter.ProductTransAdapter
import dagger.Module
import dagger.Provides

@Module
class ProductModule2 {
    @ActivityScope
    @Provides
    fun provideReplyList(): List<Reply> {
        // Starts empty; the object is an ArrayList even though the binding exposes it only as the
        // read-only List type.
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideReplyAdapter(list: MutableList<Reply>): InteractionReplyAdapter {
        return InteractionReplyAdapter(list)
    }

    @ActivityScope
    @Provides
    fun provideTransList(): List<Trans>{
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun productTransAdapter(list: MutableList<Trans>): ProductTransAdapter{
        return ProductTransAdapter(list)
    }

    @ActivityScope
    @Provides
    fun provideSecondHandList(): List<SecondHand>{
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun productSecondHandAdapter(list: MutableList<SecondHand>): ProductSecondHandAdapter{
        return ProductSecondHandAdapter(list)
    }

    @ActivityScope
    @Provides
    fun provideRecommendList(): List<ProtoInfo>{
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun productRecommendAdapter(list: MutableList<ProtoInfo>): ProductRecommendAdapter{
        return ProductRecommendAdapter(list)
    }

    @ActivityScope
    @Provides
    fun provideParamList(): List<KeyValu>{
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun productParamAdapter(list: List<KeyValu>): AuctionDetailKVAdapter{
        return AuctionDetailKVAdapter(list)
    }

}
