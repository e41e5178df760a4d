/*
 * Dagger component that injects ProtoListFragment2, combining the model binding from
 * ProtoListModule3 with the lists and adapters from ProtoListModule32, and taking app-wide
 * dependencies from AppComponent.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.newversion.ProtoListFragment2
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [ProtoListModule3::class,ProtoListModule32::class], dependencies = [AppComponent::class])
interface ProtoListComponent2 {
    fun inject(activity: ProtoListFragment2)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: ProtoListContract2.View): Builder

        fun appComponent(appComponent: AppComponent): Builder
        // The generated builder throws if view or appComponent was not set before this call.
        fun build(): ProtoListComponent2
    }
}
