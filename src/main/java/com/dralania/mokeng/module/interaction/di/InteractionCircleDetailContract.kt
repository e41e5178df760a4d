/*
 * Declares the circle detail screen's contract: the model fetches a circle and its posts, praises
 * a post, and sends join or quit requests, while the view shows the circle through
 * updateCircleInfo and exposes a FragmentManager.
 */
package com.dralania.mokeng.module.interaction.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.InteractionInfo
import io.reactivex.Observable

/**
 * ================================================
 * 这里存放【圈子详情】模块的一些接口
 *
 * ================================================
 */
interface InteractionCircleDetailContract {


    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun hideLoading(complete: Boolean)
        fun updateCircleInfo(detail: CircleInfo)
        val myFragmentManager: FragmentManager
    }

    //使用IModel接口,可以将所有的网络请求都放在Model层，调用层只关注数据接收,很少出错,
    //即使出错也很容易定位到是哪一个请求
    interface Model : IModel {
        fun circleDetail(targetId: String): Observable<CircleInfo>
        fun circleDynamic(map: Map<String, Any>): Observable<List<InteractionInfo>>
        fun addPraise(map: Map<String, Any>): Observable<Boolean>
        fun circleApply(targetId: String, content: String): Observable<Int>
        /**
         * InteractionCircleDetailModel maps any response here to true, so a failed quit surfaces
         * only as an error.
         */
        fun circleQuit(targetId: String): Observable<Boolean>
    }
}
