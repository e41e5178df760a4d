/*
 * Activity-scoped Dagger component for MineEditActivity. Its builder takes the view instance and
 * the app-wide AppComponent, it installs MineEditModule's bindings, and inject fills in the
 * activity's fields.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.mine.MineEditActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(
    modules = [MineEditModule::class],
    dependencies = [AppComponent::class]
)
interface MineEditComponent {

    fun inject(activity: MineEditActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: MineEditContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): MineEditComponent
    }
}
