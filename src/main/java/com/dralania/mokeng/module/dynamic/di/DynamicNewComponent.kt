/*
 * Dagger component for DynamicNewActivity, scoped per activity. The builder must receive the view
 * instance and the AppComponent before build, and inject then fills the activity's injected
 * fields.
 */
package com.dralania.mokeng.module.dynamic.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.dynamic.DynamicNewActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [DynamicNewModule::class])
interface DynamicNewComponent {
    fun inject(activity: DynamicNewActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: DynamicNewContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): DynamicNewComponent
    }
}
