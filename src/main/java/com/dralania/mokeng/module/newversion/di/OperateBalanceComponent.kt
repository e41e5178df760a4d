/*
 * Builds the activity-scoped Dagger graph that injects OperateBalanceActivity. It draws shared
 * objects from AppComponent and the model binding from OperateBalanceModule.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.newversion.OperateBalanceActivity

import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [OperateBalanceModule::class], dependencies = [AppComponent::class])
interface OperateBalanceComponent {

    fun inject(activity: OperateBalanceActivity)

    @Component.Builder
    interface Builder {

        fun appComponent(appComponent: AppComponent): Builder

        // The view must be supplied before build(), so Dagger can provide it wherever
        // OperateBalanceContract.View is requested.
        @BindsInstance
        fun view(view: OperateBalanceContract.View): Builder

        fun build(): OperateBalanceComponent

    }
}
