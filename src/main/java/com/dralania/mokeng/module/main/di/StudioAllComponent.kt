/*
 * Dagger component for the studio list screen: the builder takes the view and the app component,
 * and inject fills the activity's injected fields from both modules.
 */
package com.dralania.mokeng.module.main.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.main.StudioAllActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [StudioAllModule::class, StudioAllModule1::class])
interface StudioAllComponent {
    fun inject(activity: StudioAllActivity)

    @Component.Builder
    interface Builder {
        // BindsInstance lets the presenter's constructor receive this view.
        @BindsInstance
        fun view(view: StudioAllContract.View): Builder
        fun appComponent(appComponent: AppComponent): Builder
        fun build(): StudioAllComponent
    }
}
