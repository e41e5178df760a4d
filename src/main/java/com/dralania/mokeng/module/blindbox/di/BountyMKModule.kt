/*
 * Binds BountyMKModel wherever the contract's Model is injected.
 */
package com.dralania.mokeng.module.blindbox.di

import dagger.Binds
import dagger.Module

/**
 * 悬赏商品详情界面
 */
@Module
abstract class BountyMKModule {

    @Binds
    abstract fun bindModel(model: BountyMKModel): BountyMKContract.Model

}
