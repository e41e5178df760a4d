/*
 * Binds ProductStudioModel as the contract's Model so Dagger can inject it.
 */
package com.dralania.mokeng.module.product.productCreate.di

import dagger.Binds
import dagger.Module

@Module
abstract class ProductStudioModule {

    @Binds
    abstract fun bindModel(model: ProductStudioModel): ProductStudioContract.Model

}
