/*
 * Dagger component for WebActivity. Its builder takes the view and the AppComponent, whose exposed
 * bindings feed WebModule, and inject fills the activity's @Inject members.
 */
package com.dralania.mokeng.module.web.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.web.WebActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [WebModule::class], dependencies = [AppComponent::class])
public interface WebComponent {
    fun inject(activity: WebActivity)

    @Component.Builder
    interface Builder {
        // Both builder setters must be called, or build throws.
        @BindsInstance
        fun view(view: WebContract.View):Builder
        fun appComponent(appComponent: AppComponent):Builder
        fun build():WebComponent
    }
}
