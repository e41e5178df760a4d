/*
 * Dagger component for the fast-pay Activity: it joins the model binding and the list and adapter
 * providers with AppComponent, and its builder takes the view instance, which must be supplied
 * before build().
 */
package com.dralania.mokeng.module.buy.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.buy.OrderFastPayActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(
    modules = [OrderFastPayModule::class, OrderFastPayModule1::class],
    dependencies = [AppComponent::class]
)
interface OrderFastPayComponent {
    fun inject(activity: OrderFastPayActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: OrderFastPayContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder
        fun build(): OrderFastPayComponent
    }
}
