/*
 * Dagger component for AddressPickActivity at activity scope. It takes app-wide bindings from
 * AppComponent and installs both address-pick modules. Its builder needs the view bound as an
 * instance and the AppComponent before build; inject then fills the activity's fields.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.mine.AddressPickActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [AddressPickModule::class, AddressPickModule1::class])
interface AddressPickComponent {

    fun inject(activity: AddressPickActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: AddressPickContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): AddressPickComponent
    }
}
