/*
 * Dagger component that injects ProtoListFragment1, combining the model binding from
 * ProtoListModule1 with the lists and adapters from ProtoListModule12, and taking app-wide
 * dependencies from AppComponent.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.newversion.ProtoListFragment1
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [ProtoListModule1::class,ProtoListModule12::class], dependencies = [AppComponent::class])
interface ProtoListComponent1 {
    fun inject(activity: ProtoListFragment1)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: ProtoListContract1.View): Builder

        fun appComponent(appComponent: AppComponent): Builder
        // The generated builder throws if view or appComponent was not set before this call.
        fun build(): ProtoListComponent1
    }
}
