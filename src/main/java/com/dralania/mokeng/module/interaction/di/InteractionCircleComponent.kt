/*
 * Dagger component for the circle fragment. It joins the model binding of InteractionCircleModule
 * with the lists and adapters of InteractionCircleModule1 on top of AppComponent. The Builder
 * needs view and appComponent before build, inject then fills the fragment's fields, and
 * ActivityScope providers yield one instance per built component.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.interaction.InteractionCircleFragment
import dagger.BindsInstance
import dagger.Component

/**
 * ================================================
 * [InteractionCircleModule] 的包一层，用来管理 [InteractionCircleModule] 中所有类的依赖关系.
 * ================================================
 */
@ActivityScope
@Component(modules = [InteractionCircleModule::class,InteractionCircleModule1::class], dependencies = [AppComponent::class])
interface InteractionCircleComponent {

    fun inject(activity: InteractionCircleFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: InteractionCircleContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): InteractionCircleComponent
    }
}
