/*
 * Supplies, for each search result category, an empty mutable list and an adapter built around
 * that same list. Both are activity-scoped, so within one SearchGlobalComponent the list injected
 * elsewhere is the very instance the adapter reads. Any change made through the injected list is
 * therefore what the adapter sees. Dagger tells the lists apart only by element type, so each
 * MutableList<T> binding must stay unique.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.AgentInfo
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.module.home.adapter.SearchAgentAdapter
import com.dralania.mokeng.module.home.adapter.SearchLuckAdapter
import com.dralania.mokeng.module.home.adapter.SearchStudioAdapter
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter1
import com.dralania.mokeng.module.interaction.adapter.ExpertAdapter
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter3
import dagger.Module
import dagger.Provides

/**
 * Has a no-argument constructor, so the generated component can create the module itself.
 */
@Module
class SearchGlobalModule1{

    /**
     * 用户&专家
     */
    @ActivityScope
    @Provides
    fun provideList1(): MutableList<UserExpertInfo> = mutableListOf()

    @ActivityScope
    @Provides
    fun provideAdapter1(list: MutableList<UserExpertInfo>): ExpertAdapter{
        return ExpertAdapter(list)
    }

    /**
     * 圈子
     */
    @ActivityScope
    @Provides
    fun provideList2(): MutableList<CircleInfo> = mutableListOf()

    @ActivityScope
    @Provides
    fun provideAdapter2(list: MutableList<CircleInfo>): CircleRecommendAdapter1{
        return CircleRecommendAdapter1(list)
    }

    /**
     * 工作室
     */
    @ActivityScope
    @Provides
    fun provideList3(): MutableList<StudioInfo> = mutableListOf()

    @ActivityScope
    @Provides
    fun provideAdapter3(list: MutableList<StudioInfo>): SearchStudioAdapter{
        return SearchStudioAdapter(list)
    }

    /**
     * 平台
     */
    @ActivityScope
    @Provides
    fun provideList4(): MutableList<AgentInfo> = mutableListOf()

    @ActivityScope
    @Provides
    fun provideAdapter4(list: MutableList<AgentInfo>): SearchAgentAdapter{
        return SearchAgentAdapter(list)
    }

    /**
     * 互动
     */
    @ActivityScope
    @Provides
    fun provideList5(): MutableList<InteractionInfo> = mutableListOf()

    @ActivityScope
    @Provides
    fun provideAdapter5(list: MutableList<InteractionInfo>):InteractionAdapter3{
        return InteractionAdapter3(list)
    }

    /**
     * 幸运
     */
    @ActivityScope
    @Provides
    fun provideList8(): MutableList<LuckInfo> = mutableListOf()

    /**
     * Every list starts empty; it fills only when the code holding it adds results.
     */
    @ActivityScope
    @Provides
    fun provideAdapter8(list: MutableList<LuckInfo>): SearchLuckAdapter{
        return SearchLuckAdapter(list)
    }
}
