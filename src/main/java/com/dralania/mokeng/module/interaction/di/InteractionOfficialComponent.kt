/*
 * Wires the official-list fragment's dependencies: the builder takes its view and the app
 * component, and inject fills the fragment from both official modules.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.interaction.InteractionOfficialFragment
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [InteractionOfficialModule::class, InteractionOfficialModule1::class])
interface InteractionOfficialComponent {
  fun inject(activity: InteractionOfficialFragment)

  @Component.Builder
  interface Builder {
    @BindsInstance
    fun view(view: InteractionOfficialContract.View): Builder
    fun appComponent(appComponent: AppComponent): Builder
    // Throws if view or appComponent was not set before this call, since the builder requires
    // both.
    fun build(): InteractionOfficialComponent
  }
}
