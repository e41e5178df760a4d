/*
 * Defines the MVP contract for global search. The view receives lists of ProductInfo, LuckInfo and
 * ProtoInfo, each with a firstPage flag, and also exposes loading control and a FragmentManager.
 * The model offers one Observable per search category, each taking a loose parameter map, plus
 * follow and circleApply, which take plain string arguments and emit a single Int.
 */
package com.dralania.mokeng.module.home.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.AgentInfo
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.ProductInfo
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import io.reactivex.Observable

interface SearchGlobalContract {

    interface View : IView{
        fun updateSecondHandType(firstPage:Boolean,productList:List<ProductInfo>)
        fun updateMoLi(firstPage:Boolean,luckList:List<LuckInfo>)
        fun updateProtoType(firstPage:Boolean,protoList:List<ProtoInfo>)
        /**
         * 获取盲盒
         */
        fun updateBlindBox(firstPage:Boolean,blindBoxList:List<ProductInfo>)
        fun hideLoading(complete:Boolean)
        /**
         * Lets code that holds only a View reference reach a FragmentManager without knowing the
         * concrete fragment.
         */
        fun getMyFragmentManager(): FragmentManager
    }

    interface Model : IModel{
        /**
         * Map keys and values are not checked at this level, so callers and the service must agree
         * on the parameter names.
         */
        fun searchGlobalProduct(map: Map<String,Any>):Observable<List<ProductInfo>>
        fun searchGlobalProduct1(map: Map<String,Any>):Observable<List<ProductInfo>>
        /**
         * 模力
         */
        fun searchGlobalProduct2(map: Map<String,Any>):Observable<List<LuckInfo>>
        /**
         * These five element types match the lists and adapters that SearchGlobalModule1 provides,
         * one adapter per type.
         */
        fun searchGlobalUser(map: Map<String,Any>):Observable<List<UserExpertInfo>>
        fun searchGlobalInteraction(map: Map<String,Any>):Observable<List<InteractionInfo>>
        fun searchGlobalCircle(map: Map<String,Any>):Observable<List<CircleInfo>>
        fun searchGlobalStudio(map: Map<String,Any>):Observable<List<StudioInfo>>
        fun searchGlobalAgent(map: Map<String,Any>):Observable<List<AgentInfo>>

        /**
         * 获取prototype
         */
        fun searchGlobalProtoType(map: Map<String,Any>):Observable<List<ProtoInfo>>

        /**
         * 关注用户
         */
        fun follow(targetId:String): Observable<Int>

        /**
         * 申请加入圈子
         */
        fun circleApply(targetId:String,content:String): Observable<Int>
    }

}
