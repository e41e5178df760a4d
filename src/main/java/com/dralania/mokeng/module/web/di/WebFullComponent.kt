/*
 * Dagger component for WebFullActivity. Its builder takes the view and the AppComponent, whose
 * exposed bindings feed WebFullModule, and inject fills the activity's @Inject members.
 */
package com.dralania.mokeng.module.web.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.web.WebFullActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [WebFullModule::class], dependencies = [AppComponent::class])
public interface WebFullComponent {
    fun inject(activity: WebFullActivity)

    @Component.Builder
    interface Builder {
        // Both builder setters must be called, or build throws.
        @BindsInstance
        fun view(view: WebFullContract.View):Builder
        fun appComponent(appComponent: AppComponent):Builder
        fun build():WebFullComponent
    }
}
