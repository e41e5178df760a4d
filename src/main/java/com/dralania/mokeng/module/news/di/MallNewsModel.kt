/*
 * Implements the news model by turning each request map into a Retrofit call on TopicService or
 * CommonService. Every call subscribes on the IO scheduler and delivers results on the Android
 * main thread, so the final map or flatMap step and the subscriber both run there. Each method
 * reshapes the raw response: the list is unwrapped, praise becomes a flag and the action record
 * emits nothing.
 */
package com.dralania.mokeng.module.news.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.NewsInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class MallNewsModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), MallNewsContract.Model {
	override fun getNewsList(map: Map<String, Any>): Observable<MutableList<NewsInfo>> {
		return mRepositoryManager.obtainRetrofitService(TopicService::class.java).getNewsList(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map { it.result }
	}

	/**
	 * Every response is mapped to true, so false is never emitted and a failed call reaches the
	 * subscriber only through onError.
	 */
	override fun addPraise(map: Map<String, Any>): Observable<Boolean> {
		return mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicPraise(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map { true }
	}

	/**
	 * The response is replaced with an empty Observable, so subscribers get only onComplete on
	 * success or onError on failure, never an item.
	 */
	override fun actionRecord(map: Map<String, Any>): Observable<Void> {
		return mRepositoryManager.obtainRetrofitService(CommonService::class.java).actionRecord(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap { Observable.empty<Void>() }
	}
}
