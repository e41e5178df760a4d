/*
 * Builds the injector for InteractionExpertFragment from the two expert modules plus what
 * AppComponent exports; the view is bound into the graph through the builder, which needs both the
 * view and the AppComponent before build.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.interaction.InteractionExpertFragment
import dagger.BindsInstance
import dagger.Component

/**
 * @Component 如果 Dagger 需要知道需要在何处获取依赖对象，
 * 可以使用modules属性标记modules
 */
@ActivityScope
@Component(modules = [InteractionExpertModule::class, InteractionExpertModule1::class], dependencies = [AppComponent::class])
interface InteractionExpertComponent {
    fun inject(fragment: InteractionExpertFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: InteractionExpertContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder
        fun build(): InteractionExpertComponent
    }
}
