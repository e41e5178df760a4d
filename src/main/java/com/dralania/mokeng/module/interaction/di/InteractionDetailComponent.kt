/*
 * Dagger component for the post detail activity, joining InteractionDetailModule and
 * InteractionDetailModule1 with AppComponent. The Builder takes the view and appComponent before
 * build; inject then fills the activity's fields, and ActivityScope bindings are shared per built
 * component.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.interaction.InteractionDetailActivity
import dagger.BindsInstance
import dagger.Component

/**
 * ================================================
 * [InteractionDetailModule] 的包一层，用来管理 [InteractionDetailModule] 中所有类的依赖关系.
 * ================================================
 */
@ActivityScope
@Component(modules = [InteractionDetailModule::class,InteractionDetailModule1::class], dependencies = [AppComponent::class])
interface InteractionDetailComponent {

    fun inject(activity: InteractionDetailActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: InteractionDetailContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): InteractionDetailComponent
    }
}
