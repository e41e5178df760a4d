/*
 * Builds the activity-scoped Dagger graph for ReplyDetailActivity from ReplyDetailModule,
 * ReplyDetailModule1 and the app-wide AppComponent. The view and the appComponent must both be set
 * on the builder before build.
 */
package com.dralania.mokeng.module.reply.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.reply.ReplyDetailActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [ReplyDetailModule::class,ReplyDetailModule1::class], dependencies = [AppComponent::class])
interface ReplyDetailComponent {
    fun inject(activity: ReplyDetailActivity)

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun view(view: ReplyDetailContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): ReplyDetailComponent
    }
}
