/*
 * Dagger component for the circle detail activity. It combines the model binding of
 * InteractionCircleDetailModule and the post list and adapter of InteractionCircleDetailModule1
 * with AppComponent. The view must be bound through the Builder, along with appComponent, before
 * build; inject then fills the activity's fields, and ActivityScope bindings are shared per built
 * component.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.interaction.InteractionCircleDetailActivity
import dagger.BindsInstance
import dagger.Component

/**
 * ================================================
 * [InteractionCircleDetailModule] 的包一层，用来管理 [InteractionCircleDetailModule] 中所有类的依赖关系.
 * ================================================
 */
@ActivityScope
@Component(modules = [InteractionCircleDetailModule::class,InteractionCircleDetailModule1::class], dependencies = [AppComponent::class])
interface InteractionCircleDetailComponent {

    fun inject(activity: InteractionCircleDetailActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: InteractionCircleDetailContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): InteractionCircleDetailComponent
    }
}
