/*
 * Dagger component for the studio search activity, scoped to the activity and depending on
 * AppComponent. Its builder must receive the view instance and the AppComponent before build.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.home.SearchStudioActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [SearchStudioModule::class, SearchStudioModule1::class], dependencies = [AppComponent::class])
interface SearchStudioComponent {
    fun inject(activity: SearchStudioActivity)

    @Component.Builder
    interface Builder {
        // The view passed here is bound as a graph instance that the model and presenter can
        // inject.
        @BindsInstance
        fun view(view: SearchStudioContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): SearchStudioComponent
    }
}
