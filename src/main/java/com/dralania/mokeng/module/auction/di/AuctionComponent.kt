/*
 * Dagger component that builds the auction screen's object graph from the two auction modules and
 * the app-wide component, then injects it into AuctionActivity.
 */
package com.dralania.mokeng.module.auction.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.auction.AuctionActivity
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = [AuctionModule::class, AuctionModule2::class], dependencies = [AppComponent::class])
interface AuctionComponent {

    fun inject(activity: AuctionActivity)

    @Component.Builder
    interface Builder {
        // Binding the view here lets AuctionPresenter receive it through its constructor.
        @BindsInstance
        fun view(view: AuctionContract.View): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): AuctionComponent
    }
}
