/*
 * Dagger component for the transfer pick screen. It joins the model binding module and the list
 * and adapter module with the app-wide AppComponent, takes the view as a bound instance, and
 * injects TransferPickActivity.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.home.TransferPickActivity
import dagger.BindsInstance
import dagger.Component

/**
 * ================================================
 * 转让选款
 *
 */
@ActivityScope
@Component(
        modules = [TransferPickModule::class, TransferPickModule1::class],
        dependencies = [AppComponent::class]
)
interface TransferPickComponent {

    fun inject(activity: TransferPickActivity)

    @Component.Builder
    interface Builder {

        // The view is bound here, so presenters that ask for TransferPickContract.View receive
        // this instance.
        @BindsInstance
        fun view(view: TransferPickContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): TransferPickComponent
    }
}
