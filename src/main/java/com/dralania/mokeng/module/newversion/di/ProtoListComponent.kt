/*
 * Dagger component that injects ProtoListFragment, combining the model binding from
 * ProtoListModule with the lists and adapters from ProtoListModule2, and taking app-wide
 * dependencies from AppComponent.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.newversion.ProtoListFragment
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [ProtoListModule::class,ProtoListModule2::class], dependencies = [AppComponent::class])
interface ProtoListComponent {
    fun inject(activity: ProtoListFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: ProtoListContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder
        // The generated builder throws if view or appComponent was not set before this call.
        fun build(): ProtoListComponent
    }
}
