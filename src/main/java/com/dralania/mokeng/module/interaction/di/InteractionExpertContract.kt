/*
 * Declares both sides of the expert interaction screen: the model yields expert users, expert
 * interactions and praise results as Observables, while the view receives expert lists, the end of
 * loading and access to a fragment manager that may be null.
 */
package com.dralania.mokeng.module.interaction.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import io.reactivex.Observable

interface InteractionExpertContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun hideLoading(isEnd: Boolean)
        fun updateExpertList(elist: List<UserExpertInfo>)
        val myFragmentManager: FragmentManager?
    }

    interface Model : IModel {
        fun getUserExpertList(map: Map<String, Any>): Observable<MutableList<UserExpertInfo>>
        fun dynamicExpertList(map: Map<String, Any>): Observable<MutableList<InteractionInfo>>
        fun addPraise(map: Map<String, Any>): Observable<Boolean>
    }
}
