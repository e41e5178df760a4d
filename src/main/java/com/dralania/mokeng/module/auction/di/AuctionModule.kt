/*
 * Binds AuctionModel as the implementation injected wherever AuctionContract.Model is requested.
 */
package com.dralania.mokeng.module.auction.di

import dagger.Binds
import dagger.Module

@Module
abstract class AuctionModule {

    @Binds
    abstract fun bindModel(model: AuctionModel): AuctionContract.Model
}
