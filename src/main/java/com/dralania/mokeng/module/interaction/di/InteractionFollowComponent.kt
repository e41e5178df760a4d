/*
 * Wires the follow-list fragment's dependencies: the builder takes its view and the app component,
 * and inject fills the fragment from both follow modules.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.interaction.InteractionFollowFragment
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [InteractionFollowModule::class, InteractionFollowModule1::class])
interface InteractionFollowComponent {
  fun inject(activity: InteractionFollowFragment)

  @Component.Builder
  interface Builder{
    @BindsInstance
    fun view(view: InteractionFollowContract.View): Builder
    fun appComponent(appComponent: AppComponent):Builder
    // Throws if view or appComponent was not set before this call, since the builder requires
    // both.
    fun build(): InteractionFollowComponent
  }
}
