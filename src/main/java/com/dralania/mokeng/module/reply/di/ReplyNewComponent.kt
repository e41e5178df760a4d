/*
 * Dagger component for ReplyNewActivity in activity scope. Its builder needs the view instance and
 * the AppComponent before build, and then inject fills the activity's injected fields.
 */
package com.dralania.mokeng.module.reply.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.reply.ReplyNewActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [ReplyNewModule::class], dependencies = [AppComponent::class])
interface ReplyNewComponent {
    fun inject(activity: ReplyNewActivity)

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun view(view: ReplyNewContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): ReplyNewComponent
    }
}
