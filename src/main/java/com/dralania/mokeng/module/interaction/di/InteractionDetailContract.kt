/*
 * Declares the post detail contract: the model loads a post, adds a reply, praises and follows,
 * and the view reacts through updates for the post, praise, vote, count and follow state.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.InteractionInfo
import io.reactivex.Observable

/**
 * ================================================
 * 这里存放【互动详情】模块的一些接口
 *
 * ================================================
 */
interface InteractionDetailContract {


    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun hideLoading(complete: Boolean)
        fun updatePraise()
        fun updateInteraction(interactionInfo: InteractionInfo)
        fun countPlus()
        fun updateFollowState(state: Int)
        fun updateVote(interactionInfo: InteractionInfo)
    }

    //使用IModel接口,可以将所有的网络请求都放在Model层，调用层只关注数据接收,很少出错,
    //即使出错也很容易定位到是哪一个请求
    interface Model : IModel {
        fun interactionDetail(targetId: String): Observable<InteractionInfo>
        fun replyAdd(map: Map<String, Any>): Observable<Boolean>
        fun addPraise(map: Map<String, Any>): Observable<Boolean>
        /**
         * Emits an Int, the same type updateFollowState accepts on the view.
         */
        fun follow(targetId: String): Observable<Int>
    }
}
