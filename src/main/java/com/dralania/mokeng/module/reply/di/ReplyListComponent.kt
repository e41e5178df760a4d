/*
 * Builds the activity-scoped Dagger graph for ReplyListActivity from ReplyListModule,
 * ReplyListModule1 and AppComponent. The builder needs the list view instance and the appComponent
 * before build.
 */
package com.dralania.mokeng.module.reply.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.reply.ReplyListActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [ReplyListModule::class,ReplyListModule1::class], dependencies = [AppComponent::class])
interface ReplyListComponent {
    fun inject(activity: ReplyListActivity)

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun view(view: ReplyListContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): ReplyListComponent
    }
}
