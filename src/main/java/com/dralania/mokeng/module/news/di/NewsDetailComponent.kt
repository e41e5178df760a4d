/*
 * Builds the news detail screen's Dagger graph at activity scope from AppComponent and both
 * NewsDetail modules, and injects NewsDetailActivity.
 */
package com.dralania.mokeng.module.news.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.news.NewsDetailActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(
    modules = [NewsDetailModule::class, NewsDetailModule2::class],
    dependencies = [AppComponent::class]
)
interface NewsDetailComponent {
    fun inject(activity: NewsDetailActivity)

    @Component.Builder
    interface Builder {
        fun appComponent(appComponent: AppComponent): Builder
        fun build(): NewsDetailComponent

        // The view is bound as an instance, so appComponent and view must both be set before
        // build().
        @BindsInstance
        fun view(impl: NewsDetailContract.View): Builder
    }
}
