/*
 * Dagger component for the login screen. Its builder takes the screen's view as a bound instance
 * and the app-wide AppComponent as a dependency. LoginModule supplies the model binding, and the
 * component injects a LoginActivity.
 */
package com.dralania.mokeng.module.login.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.login.LoginActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [LoginModule::class], dependencies = [AppComponent::class])
interface LoginComponent {
    fun inject(activity: LoginActivity)

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun view(view: LoginContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): LoginComponent

    }


}
