/*
 * Dagger component that injects OrderDetailSellActivity at activity scope. Its builder takes the
 * OrderDetailContract.View instance and the AppComponent, and both must be supplied before build,
 * since the presenter's constructor needs the view.
 */
package com.dralania.mokeng.module.sell.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.sell.OrderDetailSellActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [OrderDetailModule::class], dependencies = [AppComponent::class])
interface OrderDetailComponent {

    fun inject(sellOrderDetailActivity: OrderDetailSellActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: OrderDetailContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): OrderDetailComponent
    }
}
