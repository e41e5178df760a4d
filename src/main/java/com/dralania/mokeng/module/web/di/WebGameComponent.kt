/*
 * Dagger component for WebGameActivity. Its builder takes the view and the AppComponent, whose
 * exposed bindings feed WebGameModule, and inject fills the activity's @Inject members.
 */
package com.dralania.mokeng.module.web.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.web.WebGameActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [WebGameModule::class], dependencies = [AppComponent::class])
public interface WebGameComponent {
    fun inject(activity: WebGameActivity)

    @Component.Builder
    interface Builder {
        // Both builder setters must be called, or build throws.
        @BindsInstance
        fun view(view: WebGameContract.View):Builder
        fun appComponent(appComponent: AppComponent):Builder
        fun build():WebGameComponent
    }
}
