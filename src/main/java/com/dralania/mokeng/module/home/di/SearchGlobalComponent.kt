/*
 * Dagger component that injects SearchGlobalFragment, merging the model binding and the
 * per-category lists and adapters with AppComponent; activity-scoped objects are shared within one
 * built instance.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.home.SearchGlobalFragment
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [SearchGlobalModule::class, SearchGlobalModule1::class], dependencies = [AppComponent::class])
interface SearchGlobalComponent {
    fun inject(activity: SearchGlobalFragment)


    @Component.Builder
    interface Builder{
        fun appComponent(appComponent: AppComponent): Builder
        fun build():SearchGlobalComponent
        // As with appComponent, leaving this unset makes build throw IllegalStateException.
        @BindsInstance
        fun view(view: SearchGlobalContract.View): Builder
    }

}
