/*
 * Builds the activity-scoped Dagger graph for DynamicEditActivity, taking the view as a bound
 * instance and the model binding from DynamicEditModule on top of AppComponent.
 */
package com.dralania.mokeng.module.dynamic.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.dynamic.DynamicEditActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [DynamicEditModule::class], dependencies = [AppComponent::class])
interface DynamicEditComponent {

    fun inject(activity: DynamicEditActivity)

    @Component.Builder
    interface Builder {

        // The view must be supplied before build(), because it is bound directly into the graph.
        @BindsInstance
        fun view(view: DynamicEditContract.View): Builder
        
        fun appComponent(appComponent: AppComponent): Builder

        fun build(): DynamicEditComponent
    }
}
