/*
 * Dagger component that injects MallNewsFragment, taking shared bindings from AppComponent and the
 * model, list and adapter bindings from the two modules.
 */
package com.dralania.mokeng.module.news.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.news.MallNewsFragment
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [MallNewsModule::class, MallNewsModule2::class])
interface MallNewsComponent {
	fun inject(activity: MallNewsFragment)

	/**
	 * Both view() and appComponent() have to be called before build(), since Dagger's build()
	 * fails when a bound instance or dependency is left unset.
	 */
	@Component.Builder
	interface Builder {
		@BindsInstance
		fun view(view: MallNewsContract.View): Builder

		fun appComponent(appComponent: AppComponent): Builder

		fun build(): MallNewsComponent
	}
}
