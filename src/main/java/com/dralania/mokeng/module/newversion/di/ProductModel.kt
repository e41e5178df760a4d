/*
 * Implements the product contract with one RxJava chain per call: fetch a Retrofit service from
 * the repository manager, subscribe on the IO scheduler, and observe on the main thread. Calls
 * whose data matters cast result to the declared type, while the reply, praise and off-shelf calls
 * ignore the response and emit true. The class keeps no state besides the repository manager.
 */
package com.dralania.mokeng.module.newversion.di

import com.dralania.mokeng.module.newversion.queryMap
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.OrderTransferDetail
import com.dralania.mokeng.app.data.entity.bean.ProtoInfoBean
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * ActivityScope lets ProductComponent reuse one instance, which ProductModule binds as
 * ProductContract.Model.
 */
@ActivityScope
class ProductModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), ProductContract.Model {

    // Map values pass through queryMap first, and the ProtoInfoBean? cast turns a null or
    // mismatched result into onError.
    override fun protoTypeInfo(map: Map<String, Any>): Observable<ProtoInfoBean> =
            mRepositoryManager.obtainRetrofitService(ProductService::class.java)
                    .protoTypeInfo(map.queryMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result as ProtoInfoBean? }

    // The cast checks only the list itself, so element types are not verified here.
    override fun protoTypeRecommend(map: Map<String, Any>): Observable<MutableList<ProtoInfo>> =
            mRepositoryManager.obtainRetrofitService(ProductService::class.java)
                    .protoTypeRecommend(map.queryMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result as MutableList<ProtoInfo>? }

    // Always sends 1 as the second argument to addWant and emits its Int result.
    override fun addWant(pId: String): Observable<Int> =
            mRepositoryManager.obtainRetrofitService(UserService::class.java).addWant(pId, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }

    // The response body is ignored, and any successful response maps to true.
    override fun replyDelete(id: String): Observable<Boolean> = mRepositoryManager.obtainRetrofitService(TopicService::class.java).replyDelete(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { true }

    // Unlike protoTypeInfo, the map is sent without queryMap, as is dynamicPraise's map.
    override fun replyAdd(map: Map<String, Any>): Observable<Boolean> = mRepositoryManager.obtainRetrofitService(TopicService::class.java).replyAdd(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { true }

    override fun dynamicPraise(map: Map<String, Any>): Observable<Boolean> = mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicPraise(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { true }

    // Takes a single id and casts the result to OrderTransferDetail?, so a null result ends in
    // onError.
    override fun productTransferInfo(id: String): Observable<OrderTransferDetail> = mRepositoryManager.obtainRetrofitService(ProductService::class.java).productTransferInfo(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result as OrderTransferDetail? }

    // Emits true once the service call succeeds, whatever the response contains.
    override fun productOffShelves(id: String): Observable<Boolean> = mRepositoryManager.obtainRetrofitService(ProductService::class.java).productOffShelves(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { true }

}
