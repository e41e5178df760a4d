/*
 * Dagger component that injects ProductActivity. Its builder needs both view and appComponent
 * before build, and its bindings come from ProductModule, ProductModule2 and AppComponent.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.newversion.ProductActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [ProductModule::class, ProductModule2::class], dependencies = [AppComponent::class])
interface ProductComponent {
    fun inject(activity: ProductActivity)

    @Component.Builder
    interface Builder {
        // Binds the given object directly as ProductContract.View.
        @BindsInstance
        fun view(view: ProductContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): ProductComponent
    }
}
