/*
 * Builds the Dagger graph for the conversation settings screen from its two modules plus the
 * app-wide component, then injects the activity.
 */
package com.dralania.mokeng.module.rc.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.rc.ConversationSettingActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [ConversationSettingModule::class,ConversationSettingModule1::class], dependencies = [AppComponent::class])
interface ConversationSettingComponent {
    fun inject(activity: ConversationSettingActivity)

    @Component.Builder
    interface Builder {
        // Binding the view instance here lets the presenter's constructor receive it without a
        // provider method.
        @BindsInstance
        fun view(view: ConversationSettingContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): ConversationSettingComponent
    }
}
