/*
 * Dagger binding supplying AgentHomeModel wherever the contract's Model is requested.
 */
package com.dralania.mokeng.module.agent.di

import dagger.Binds
import dagger.Module

@Module
abstract class AgentHomeModule {

    @Binds
    abstract fun bindModel(model: AgentHomeModel): AgentHomeContract.Model
}
