/*
 * Activity-scoped Dagger component that injects BountyMK3Activity using BountyMK2Module,
 * BountyMK2Module1 and AppComponent. The builder requires a BountyMK2Contract.View and the
 * AppComponent before build.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.product.BountyMK3Activity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [BountyMK2Module::class, BountyMK2Module1::class], dependencies = [AppComponent::class])
interface BountyMK2Component {
    fun inject(activity: BountyMK3Activity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: BountyMK2Contract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder
        fun build(): BountyMK2Component
    }
}
