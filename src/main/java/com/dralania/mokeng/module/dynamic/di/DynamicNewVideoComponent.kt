/*
 * Dagger component that builds the activity-scoped graph for DynamicNewVideoActivity from
 * DynamicNewVideoModule and AppComponent. The builder needs the view instance and the AppComponent
 * before build(), and inject then fills the activity's injected fields.
 */
package com.dralania.mokeng.module.dynamic.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.dynamic.DynamicNewVideoActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [(DynamicNewVideoModule::class)], dependencies = [(AppComponent::class)])
interface DynamicNewVideoComponent {
	fun inject(activity: DynamicNewVideoActivity)

	@Component.Builder
	interface Builder {
		// Puts this exact view instance into the graph, so classes built from it can receive the
		// view.
		@BindsInstance
		fun view(view: DynamicNewVideoContract.View): Builder

		fun appComponent(appComponent: AppComponent): Builder

		fun build(): DynamicNewVideoComponent
	}
}
