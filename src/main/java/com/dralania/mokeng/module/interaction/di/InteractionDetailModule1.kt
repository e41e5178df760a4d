/*
 * Supplies one activity-scoped product list and builds the InteractionProductAdapter from that
 * same instance, so within this component the list injected elsewhere is the adapter's constructor
 * argument.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.module.interaction.adapter.InteractionProductAdapter
import dagger.Module
import dagger.Provides

@Module
class InteractionDetailModule1 {

    @ActivityScope
    @Provides
    fun provideList(): MutableList<InteractionInfo.InteractionProduct> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<InteractionInfo.InteractionProduct>): InteractionProductAdapter {
        return InteractionProductAdapter(list)
    }
}
