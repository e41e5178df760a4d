/*
 * Dagger component for WebFragment. Its builder takes the view and the AppComponent, whose exposed
 * bindings feed WebFragmentModule, and inject fills the fragment's @Inject members.
 */
package com.dralania.mokeng.module.web.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.web.WebFragment
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [WebFragmentModule::class], dependencies = [AppComponent::class])
public interface WebFragmentComponent {
    fun inject(activity: WebFragment)

    @Component.Builder
    interface Builder {
        // Both builder setters must be called, or build throws.
        @BindsInstance
        fun view(view: WebFragmentContract.View):Builder
        fun appComponent(appComponent: AppComponent):Builder
        fun build():WebFragmentComponent
    }
}
