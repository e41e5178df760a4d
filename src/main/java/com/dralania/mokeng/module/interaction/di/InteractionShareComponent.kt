/*
 * Dagger component that injects InteractionShareFragment at ActivityScope. It draws app-wide
 * bindings from AppComponent and adds InteractionShareModule and InteractionShareModule1. The
 * builder binds the contract view directly, so the modules can take it as a dependency.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.interaction.InteractionShareFragment
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(
        modules = [InteractionShareModule::class, InteractionShareModule1::class],
        dependencies = [AppComponent::class])
interface InteractionShareComponent {

    fun inject(activity: InteractionShareFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: InteractionShareContract.View): Builder
        fun appComponent(appComponent: AppComponent): Builder
        fun build(): InteractionShareComponent
    }

}
