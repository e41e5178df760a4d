/*
 * Dagger component for BuyDemandOrderActivity at activity scope, taking app-wide bindings from
 * AppComponent and its own bindings from BuyDemandOrderModule. Its builder needs the view instance
 * and the AppComponent before build, and inject fills the activity's fields.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.mine.BuyDemandOrderActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [BuyDemandOrderModule::class])
interface BuyDemandOrderComponent {

    fun inject(activity: BuyDemandOrderActivity)

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun view(view: BuyDemandOrderContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): BuyDemandOrderComponent
    }
}
