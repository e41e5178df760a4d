/*
 * Turns the follow-list, praise and action-record requests into RxJava streams. Each method gets a
 * Retrofit service from the repository manager and passes the map through unchanged. The call runs
 * on the IO scheduler, and results arrive on the Android main thread.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class InteractionFollowModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager),
  InteractionFollowContract.Model {

  override fun dynamicFollowList(map: Map<String, Any>): Observable<List<InteractionInfo>> {
    // Unwraps the response's result; if that value is null, RxJava's map ends the stream with a
    // NullPointerException instead of emitting.
    return mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicFollowList(map)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .map { it.result }
  }

  override fun addPraise(map: Map<String, Any>): Observable<Boolean> {
    // The response body is ignored: any response that arrives becomes true, while failures still
    // reach onError, so false is never emitted.
    return mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicPraise(map)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .map { true }
  }

  /**
   * Nothing is emitted; the stream completes once the response arrives.
   */
  override fun actionRecord(map: Map<String, Any>): Observable<Void> {
    return mRepositoryManager.obtainRetrofitService(CommonService::class.java)
      .actionRecord(map)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .flatMap { Observable.empty<Void>() }
  }
}
