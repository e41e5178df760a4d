/*
 * Dagger component for the activity scope. It joins the two bounty modules with the app-wide
 * AppComponent, takes the view as a bound instance and injects into BountyMK4Activity.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.product.BountyMK4Activity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [BountyMK4Module::class,BountyMK4Module1::class],dependencies = [AppComponent::class])
interface BountyMK4Component {
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: BountyMK4Contract.View): Builder
        fun appComponent(appComponent: AppComponent): Builder
        fun build(): BountyMK4Component
    }
    fun inject(activity: BountyMK4Activity)
}
