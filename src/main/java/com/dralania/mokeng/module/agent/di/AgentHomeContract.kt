/*
 * MVP contract for the agent home screen: the Model returns RxJava observables for detail, counts,
 * series tags and following, and the View receives the presenter's results.
 */
package com.dralania.mokeng.module.agent.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.AgentDetail
import com.dralania.mokeng.app.data.entity.StudioSeries
import com.dralania.mokeng.app.data.entity.UserHomePageNum
import io.reactivex.Observable

interface AgentHomeContract {

    interface View: IView {
        fun updateAgentDetail(agentDetail: AgentDetail)
        fun updateHomePageNum(homePageNum: UserHomePageNum?)
        fun updateFollow(follow: Int)

        /**
         * Receives the chosen tag's id, or an empty string when none is selected.
         */
        fun updateTagId(tagId: String?)
    }

    interface Model: IModel {
        fun studioSeries(targetId: String, type: Int): Observable<StudioSeries>
        fun getUserHomepageNum(targetId: String): Observable<UserHomePageNum>
        fun agentDetail(map: Map<String, Any>): Observable<AgentDetail>
        fun follow(targetId: String) : Observable<Int>
    }
}
