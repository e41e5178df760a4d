/*
 * Declares the product detail screen's MVP contract. The Model turns each request into an RxJava
 * Observable, and the View receives loading state, detail data and want counts. The View also
 * offers a fragment manager for hosting fragments.
 */
package com.dralania.mokeng.module.newversion.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.OrderTransferDetail
import com.dralania.mokeng.app.data.entity.bean.ProtoInfoBean
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import io.reactivex.Observable

interface ProductContract {
    interface View : IView {
        fun hideLoading(complete: Boolean)
        fun updateDetail(detail: ProtoInfoBean)
        fun updateWant(integer: Int)
        /**
         * Nullable, so callers must handle a view that has no fragment manager available.
         */
        val myFragmentManager: FragmentManager?
    }
    interface Model : IModel {
        //详情
        fun protoTypeInfo(map: Map<String, Any>): Observable<ProtoInfoBean>
        //推荐
        fun protoTypeRecommend(map: Map<String, Any>): Observable<MutableList<ProtoInfo>>
        //想要
        fun addWant(pId: String): Observable<Int>

        //删除帖子回复
        fun replyDelete(id: String): Observable<Boolean>
        //评论
        fun replyAdd(map: Map<String, Any>): Observable<Boolean>
        //动态点赞
        fun dynamicPraise(map: Map<String, Any>): Observable<Boolean>

        fun productTransferInfo(id: String): Observable<OrderTransferDetail>
        /**
         * In ProductModel, the Boolean-returning methods emit true for any successful response and
         * never emit false; failures arrive only as onError.
         */
        fun productOffShelves(id: String): Observable<Boolean>
    }
}
