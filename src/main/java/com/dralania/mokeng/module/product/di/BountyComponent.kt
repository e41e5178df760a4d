/*
 * Dagger component at activity scope that injects BountyActivity. It draws bindings from two
 * modules and the app-wide AppComponent. Before build, the builder must receive the view instance
 * and the AppComponent.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.product.BountyActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [BountyModule::class, BountyModule1::class], dependencies = [AppComponent::class])
interface BountyComponent {
    fun inject(activity: BountyActivity)

    @Component.Builder
    interface Builder {
        // Makes the passed view injectable wherever BountyContract.View is requested.
        @BindsInstance
        fun view(view: BountyContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder
        fun build(): BountyComponent
    }
}
