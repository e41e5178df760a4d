/*
 * Defines what the reply detail screen, its presenter and its model exchange. The view exposes
 * fragment, loading and reply-count callbacks, and each model call returns an Observable that the
 * presenter subscribes to.
 */
package com.dralania.mokeng.module.reply.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.bean.ReplyTotal
import io.reactivex.Observable

interface ReplyDetailContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {

        /**
         * 获取我的Fragment管理器
         */
        fun getMyFragmentManager(): FragmentManager
        fun hideLoading(isSucceed:Boolean)
        fun countPlus()
        fun updateCount(count :Int)
        fun updateCount()
        fun deleteCount(plus: Int)
    }

    //必须要Retrofit管理和操作数据(读取本地数据,上传服务器数据,拉取服务器数据等),所以必须要有Model层
    interface Model : IModel {

        /**
         * Request parameters are passed as a string-keyed map, except in replyDelete, which takes
         * only the reply id.
         */
        fun replyAdd(map: Map<String,Any>):Observable<Boolean>
        fun replyChildren(map: Map<String, Any>): Observable<ReplyTotal>
        fun addPraise(map: Map<String, Any>): Observable<Boolean>
        fun replyDelete(id: String): Observable<Boolean>
    }
}
