/*
 * Wraps the official-list and praise requests in RxJava streams. Each calls a Retrofit service
 * from the repository manager on the IO scheduler and delivers results on the Android main thread.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class InteractionOfficialModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager),
  InteractionOfficialContract.Model {

  override fun dynamicOfficialList(map: Map<String, Any>): Observable<List<InteractionInfo>> {
    // Emits the response's result; a null result ends the stream with a NullPointerException from
    // RxJava's map.
    return mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicOfficialList(map)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .map { it.result }
  }

  override fun addPraise(map: Map<String, Any>): Observable<Boolean> {
    // Any response that arrives becomes true; failures go to onError, so false is never emitted.
    return mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicPraise(map)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .map { true }
  }
}
