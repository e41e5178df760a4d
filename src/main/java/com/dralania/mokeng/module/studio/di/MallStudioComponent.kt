/*
 * Builds the Dagger graph for the mall studio fragment at activity scope. The fragment's view is
 * bound as the contract View, app-wide objects come from AppComponent, and the two modules supply
 * the model and the list and adapter pairs.
 */
package com.dralania.mokeng.module.studio.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.studio.MallStudioFragment
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [MallStudioModule::class, MallStudioModule1::class], dependencies = [AppComponent::class])
interface MallStudioComponent {
    fun inject(activity: MallStudioFragment)

    @Component.Builder
    interface Builder {
        // Binding the view instance lets the presenter's constructor receive it without a provider
        // method.
        @BindsInstance
        fun view(view: MallStudioContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): MallStudioComponent
    }
}
