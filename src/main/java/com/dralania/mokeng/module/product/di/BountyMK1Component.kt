/*
 * Declares the activity-scoped graph for BountyMK1Activity: it joins BountyMK1Module and
 * BountyMK1Module1 with the app-wide AppComponent, and its builder must receive the view and the
 * AppComponent before build, after which inject fills the activity.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.product.BountyMK1Activity

import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(
        modules = [BountyMK1Module::class, BountyMK1Module1::class],
        dependencies = [AppComponent::class]
)
interface BountyMK1Component {
    fun inject(activity: BountyMK1Activity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: BountyMK1Contract.View): BountyMK1Component.Builder

        fun appComponent(appComponent: AppComponent): BountyMK1Component.Builder
        fun build(): BountyMK1Component
    }
}
