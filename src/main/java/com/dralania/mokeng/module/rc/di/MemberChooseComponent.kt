/*
 * Builds the Dagger graph for the member chooser screen from its two modules and the app
 * component. The builder needs the view and the app component before build, and inject fills the
 * activity.
 */
package com.dralania.mokeng.module.rc.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.rc.MemberChooseActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [MemberChooseModule::class,MemberChooseModule1::class], dependencies = [AppComponent::class])
interface MemberChooseComponent {
    fun inject(activity: MemberChooseActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: MemberChooseContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): MemberChooseComponent
    }
}
