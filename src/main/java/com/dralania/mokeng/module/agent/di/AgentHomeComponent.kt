package com.dralania.mokeng.module.agent.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.agent.AgentHomeActivity
import dagger.BindsInstance
import dagger.Component

/**
 * Builds a graph of objects (mRootView, model, adapters, etc) from the given modules which are
 * dependencies from [AppComponent]
 */
@ActivityScope
@Component(modules = [AgentHomeModule::class, AgentHomeModule1::class], dependencies = [AppComponent::class])
interface AgentHomeComponent {
  fun inject(activity: AgentHomeActivity)

  @Component.Builder
  interface Builder {
    // Binds the activity as the View, so the presenter's rootView can be injected without a
    // provider method.
    @BindsInstance
    fun view(view: AgentHomeContract.View): Builder //这里可以为module配置需要注入的参数

    fun appComponent(appComponent: AppComponent): Builder
    fun build(): AgentHomeComponent
  }
}
