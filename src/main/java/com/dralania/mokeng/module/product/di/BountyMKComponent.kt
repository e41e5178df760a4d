/*
 * Dagger component for BountyMKActivity. It is built with the view bound as an instance and
 * AppComponent as a dependency, and it installs the model binding and the scoped list and
 * adapters.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.product.BountyMKActivity

import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(
        modules = [BountyMKModule::class, BountyMKModule1::class],
        dependencies = [AppComponent::class]
)
interface BountyMKComponent {
    fun inject(activity: BountyMKActivity)

    @Component.Builder
    interface Builder {
        // Both view and appComponent must be supplied before build().
        @BindsInstance
        fun view(view: BountyMKContract.View): BountyMKComponent.Builder

        fun appComponent(appComponent: AppComponent): BountyMKComponent.Builder
        fun build(): BountyMKComponent
    }
}
