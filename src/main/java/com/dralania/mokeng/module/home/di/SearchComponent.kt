/*
 * Dagger component that injects SearchActivity from SearchModule bindings plus the objects
 * AppComponent exports; each built instance holds its own activity-scoped model, list and adapter.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.home.SearchActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [SearchModule::class, SearchModule1::class], dependencies = [AppComponent::class])
interface SearchComponent {
    fun inject(activity: SearchActivity)


    @Component.Builder
    interface Builder{
        fun appComponent(appComponent: AppComponent): Builder
        fun build():SearchComponent
        // The view is bound exactly as passed in; build throws IllegalStateException if this or
        // appComponent was never called.
        @BindsInstance
        fun view(view: SearchContract.View): Builder
    }

}
