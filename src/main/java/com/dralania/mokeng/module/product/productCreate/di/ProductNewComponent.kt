/*
 * Dagger component that builds the activity-scoped graph for ProductNewActivity. The view is
 * supplied as a bound instance and AppComponent's singletons as a dependency, and inject() then
 * fills the activity's injected fields.
 */
package com.dralania.mokeng.module.product.productCreate.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.product.productCreate.ProductNewActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(
    modules = [ProductNewModule::class],
    dependencies = [AppComponent::class]
)
interface ProductNewComponent {
    fun inject(activity: ProductNewActivity)

    @Component.Builder
    interface Builder {
        // view() and appComponent() must both be set before build().
        @BindsInstance
        fun view(view: ProductNewContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder
        //内部需要使用appComponent中的一些其他单例// 其中View是用@BindsInstance注解的， AppComponent需要依赖appComponent以提供单例

        fun build(): ProductNewComponent
    }
}
