/*
 * Dagger component for WebWithLoginActivity. Its builder takes the view and the AppComponent,
 * whose exposed bindings feed WebWithLoginModule, and inject fills the activity's @Inject members.
 */
package com.dralania.mokeng.module.web.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.web.WebWithLoginActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [WebWithLoginModule::class], dependencies = [AppComponent::class])
public interface WebWithLoginComponent {
    fun inject(activity: WebWithLoginActivity)

    @Component.Builder
    interface Builder {
        // Both builder setters must be called, or build throws.
        @BindsInstance
        fun view(view: WebWithLoginContract.View):Builder
        fun appComponent(appComponent: AppComponent):Builder
        fun build():WebWithLoginComponent
    }
}
