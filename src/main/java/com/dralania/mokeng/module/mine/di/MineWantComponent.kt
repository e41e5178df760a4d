/*
 * Dagger component for the want-list screen at activity scope. It joins the model binding and the
 * list and adapter providers with the app-wide AppComponent, then injects MineWantActivity.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.mine.MineWantActivity

import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(
    modules = [MineWantModule::class, MineWantModule1::class],
    dependencies = [AppComponent::class]
)
interface MineWantComponent {
    fun inject(activity: MineWantActivity)

    @Component.Builder
    interface Builder {
        // The view is bound as an instance, so view() and appComponent() must both be called
        // before build().
        @BindsInstance
        fun view(view: MineWantContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): MineWantComponent
    }
}
