/*
 * Supplies the news list and the adapter built on it for the news component.
 */
package com.dralania.mokeng.module.news.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.NewsInfo
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter
import dagger.Module
import dagger.Provides
import java.util.ArrayList

@Module
class MallNewsModule2 {
	@ActivityScope
	@Provides
	fun provideList(): MutableList<NewsInfo> {
		return ArrayList()
	}

	/**
	 * Within one component both are activity-scoped, so the adapter wraps the same list instance
	 * injected elsewhere, and changes to it show in the adapter.
	 */
	@ActivityScope
	@Provides
	fun provideAdapter(list: MutableList<NewsInfo>): MallNewsAdapter {
		return MallNewsAdapter(list)
	}
}
