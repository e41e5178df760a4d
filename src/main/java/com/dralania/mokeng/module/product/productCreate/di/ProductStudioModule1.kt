/*
 * Provides activity-scoped category and studio lists and builds each adapter over its list, so
 * anything injected in this scope receives the same list instances.
 */
package com.dralania.mokeng.module.product.productCreate.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.StudioCategory
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter

import dagger.Module
import dagger.Provides

@Module
class ProductStudioModule1 {


    @ActivityScope
    @Provides
    fun provideList() = mutableListOf<StudioCategory>()

    /**
     * Dagger passes in the scoped list from provideList, the same instance that is injected as
     * typeList elsewhere in this scope.
     */
    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<StudioCategory>) = MallStudioTypeAdapter(list)

    @ActivityScope
    @Provides
    fun provideList1() = mutableListOf<StudioInfo>()

    /**
     * Gets the scoped StudioInfo list from provideList1 in the same way.
     */
    @ActivityScope
    @Provides
    fun provideAdapter1(list: MutableList<StudioInfo>) = MallStudioDetailAdapter(list)

}
