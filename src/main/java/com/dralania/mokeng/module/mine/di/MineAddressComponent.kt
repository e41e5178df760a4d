/*
 * Builds the address screen's Dagger graph from the bound view, the AppComponent dependency and
 * both address modules, then injects MineAddressActivity.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.mine.MineAddressActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [MineAddressModule::class, MineAddressModule1::class], dependencies = [AppComponent::class])
interface MineAddressComponent {
    fun inject(activity: MineAddressActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: MineAddressContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): MineAddressComponent
    }
}
