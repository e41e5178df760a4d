/*
 * Declares the contract between the share screen's data layer and its view. The Model side exposes
 * recommended shares, praising, topics, action tracking and banners as RxJava Observables. The
 * View side offers loading control, an optional fragment manager and banner updates.
 */
package com.dralania.mokeng.module.interaction.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.newversion.Topic
import io.reactivex.Observable

interface InteractionShareContract {
    interface Model : IModel {
        //推荐分享
        fun dynamicRecommendList(map : Map<String, Any>): Observable<List<InteractionInfo>>
        // 点赞
        fun addPraise(map : Map<String, Any>): Observable<Boolean>

        // 话题列表
        fun topicList(map : Map<String, Any>): Observable<List<Topic>>
        // 埋点
        fun actionRecord(map : Map<String, Any>): Observable<Void?>
        // 轮播图
        fun bannerList(type: Int): Observable<List<BannerInfo>>
    }

    interface View : IView {
        fun hideLoading(complete: Boolean)
        val myFragmentManager: FragmentManager?
        //跟新轮播图
        fun updateBanner(banners : List<BannerInfo>)

    }
}
