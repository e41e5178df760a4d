/*
 * Declares the view and model sides of the circle screen. The model returns Observables for my,
 * recommended and hot circles, topics, join requests, hot posts and praise, and the view receives
 * the resulting lists through its update methods.
 */
package com.dralania.mokeng.module.interaction.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.newversion.Topic
import io.reactivex.Observable

/**
 * ================================================
 * 这里存放【圈子】模块的一些接口
 *
 * ================================================
 */
interface InteractionCircleContract {


    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun hideLoading(complete: Boolean)
        val myFragmentManager: FragmentManager
        fun updateMyCircle(circleList: List<CircleInfo>)
        fun updateHotCircle(circleList: List<CircleInfo>)
        fun updateTopic(topicList: List<Topic>)
    }

    //使用IModel接口,可以将所有的网络请求都放在Model层，调用层只关注数据接收,很少出错,
    //即使出错也很容易定位到是哪一个请求
    interface Model : IModel {
        /**
         * Map arguments are passed unchanged to the matching TopicService call in
         * InteractionCircleModel.
         */
        fun circleMy(map: Map<String, Any>): Observable<List<CircleInfo>>
        fun circleRecommend(): Observable<List<CircleInfo>>
        fun circleHot(map: Map<String, Any>): Observable<List<CircleInfo>>
        fun topicList(map: Map<String, Any>): Observable<List<Topic>>
        fun circleApply(targetId: String, content: String): Observable<Int>
        fun dynamicHotList(map: Map<String, Any>): Observable<List<InteractionInfo>>
        /**
         * The shown implementation maps any response to true, so failures arrive only as errors on
         * the Observable.
         */
        fun addPraise(map: Map<String, Any>): Observable<Boolean>
    }
}
