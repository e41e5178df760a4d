/*
 * Dagger component that builds the activity-scoped graph for ProductStudioActivity. The view is a
 * bound instance and AppComponent is a dependency, and inject() fills the activity's injected
 * fields.
 */
package com.dralania.mokeng.module.product.productCreate.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.product.productCreate.ProductStudioActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(
    modules = [ProductStudioModule::class,ProductStudioModule1::class],
    dependencies = [AppComponent::class]
)
interface ProductStudioComponent {
    fun inject(activity: ProductStudioActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: ProductStudioContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder
        //内部需要使用appComponent中的一些其他单例// 其中View是用@BindsInstance注解的， AppComponent需要依赖appComponent以提供单例

        fun build(): ProductStudioComponent
    }
}
