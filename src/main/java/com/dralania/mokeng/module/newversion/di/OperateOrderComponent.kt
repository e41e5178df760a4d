/*
 * Dagger component for the activity scope: it depends on AppComponent, takes the view through its
 * builder, and injects OperateOrderActivity with what OperateOrderModule provides.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.newversion.OperateOrderActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [OperateOrderModule::class])
interface OperateOrderComponent {

    fun inject(activity: OperateOrderActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: OperateOrderContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): OperateOrderComponent
    }
}
