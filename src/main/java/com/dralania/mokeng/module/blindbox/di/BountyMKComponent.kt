/*
 * Wires the bounty card screen for Dagger: the caller supplies its view and the app-wide
 * component, then build() yields a component that injects BountyCardActivity.
 */
package com.dralania.mokeng.module.blindbox.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.blindbox.card.BountyCardActivity

import dagger.BindsInstance
import dagger.Component

/**
 * 构建[BountyMKPresenter]的辅助类（帮助类）
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [BountyMKModule::class, BountyMKModule1::class])
interface BountyMKComponent {
    fun inject(activity: BountyCardActivity)

    @Component.Builder
    interface Builder {

        // Makes the given view injectable, so the presenter's constructor can receive it.
        @BindsInstance
        fun view(view: BountyMKContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): BountyMKComponent
    }
}
