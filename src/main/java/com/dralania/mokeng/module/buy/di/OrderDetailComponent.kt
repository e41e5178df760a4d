/*
 * Dagger component for the order detail screen. The activity builds it from its
 * OrderDetailContract.View and the app-wide AppComponent, then calls inject to receive the
 * activity-scoped bindings from OrderDetailModule.
 */
package com.dralania.mokeng.module.buy.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.buy.OrderDetailActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [OrderDetailModule::class], dependencies = [AppComponent::class])
interface OrderDetailComponent {
    fun inject(activity: OrderDetailActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: OrderDetailContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): OrderDetailComponent
    }
}
