/*
 * Implements the global search model. Each method obtains a Retrofit service from the repository
 * manager, passes its arguments straight to one endpoint, and emits only the response's result
 * field. Search calls go to SearchService, follow goes to UserService, and circleApply goes to
 * TopicService. Errors from the service reach the subscriber through onError.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.SearchService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AgentInfo
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.ProductInfo
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Every call subscribes on the io scheduler and observes on the main thread before map. The maps
 * therefore run on the main thread, and subscribers may update views directly.
 */
@ActivityScope
class SearchGlobalModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), SearchGlobalContract.Model {


    /**
     * Emits LuckInfo items; apart from the element type, it uses the same pipeline as the other
     * searches.
     */
    override fun searchGlobalProduct2(map: Map<String, Any>): Observable<List<LuckInfo>> {
        return mRepositoryManager.obtainRetrofitService(SearchService::class.java)
            .searchGlobalProduct2(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // If result is null, RxJava 2's map rejects it, and the subscriber gets a
                // NullPointerException in onError instead of an empty list.
                it.result
            }
    }

    /**
     * searchGlobalProduct1 and searchGlobalProduct call different endpoints but both emit
     * ProductInfo lists, so the caller must choose the endpoint deliberately.
     */
    override fun searchGlobalProduct1(map: Map<String, Any>): Observable<List<ProductInfo>> {
        return mRepositoryManager.obtainRetrofitService(SearchService::class.java)
            .searchGlobalProduct1(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map{
                it.result
            }
    }

    override fun searchGlobalProduct(map: Map<String, Any>): Observable<List<ProductInfo>> {
            return mRepositoryManager.obtainRetrofitService(SearchService::class.java)
                .searchGlobalProduct(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map{
                    it.result
                }
    }

    /**
     * Emits UserExpertInfo items, the type that SearchGlobalModule1 pairs with ExpertAdapter.
     */
    override fun searchGlobalUser(map: Map<String, Any>): Observable<List<UserExpertInfo>> {
            return mRepositoryManager.obtainRetrofitService(SearchService::class.java)
                .searchGlobalUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
    }

    /**
     * Emits InteractionInfo items, the type wrapped by InteractionAdapter3.
     */
    override fun searchGlobalInteraction(map: Map<String, Any>): Observable<List<InteractionInfo>> {
        return mRepositoryManager.obtainRetrofitService(SearchService::class.java)
            .searchGlobalInteraction(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map{
                it.result
            }
    }

    /**
     * Emits CircleInfo items, the type wrapped by CircleRecommendAdapter1.
     */
    override fun searchGlobalCircle(map: Map<String, Any>): Observable<List<CircleInfo>> {
        return mRepositoryManager.obtainRetrofitService(SearchService::class.java)
            .searchGlobalCircle(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map{
                it.result
            }
    }

    /**
     * Emits StudioInfo items, the type wrapped by SearchStudioAdapter.
     */
    override fun searchGlobalStudio(map: Map<String, Any>): Observable<List<StudioInfo>> {
        return mRepositoryManager.obtainRetrofitService(SearchService::class.java)
            .searchGlobalStudio(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
    }

    /**
     * Emits AgentInfo items, the type wrapped by SearchAgentAdapter.
     */
    override fun searchGlobalAgent(map: Map<String, Any>): Observable<List<AgentInfo>> {
            return mRepositoryManager.obtainRetrofitService(SearchService::class.java).searchGlobalAgent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
    }

    /**
     * 获取prototype
     */
    override fun searchGlobalProtoType(map: Map<String, Any>): Observable<List<ProtoInfo>>{
        // Emits ProtoInfo items, the element type the view accepts in updateProtoType.
        return mRepositoryManager.obtainRetrofitService(SearchService::class.java)
            .searchGlobalProtoType(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map{
                it.result
            }
    }
    /**
     * 关注用户
     */
    override fun follow(targetId: String): Observable<Int> {
        // Sends only the target id; the emitted Int is the response's result field, passed on
        // unchanged.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .follow(targetId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }

    }

    /**
     * 申请
     */
    override fun circleApply(targetId: String, content: String): Observable<Int> {
        // The id goes first and the text second; both are String, so swapping them would still
        // compile.
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
            .circleApply(targetId,content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map{
                it.result
            }
    }
}
