/*
 * Declares the view and model contract for the news screen, where the model exposes the list,
 * praise and action-record requests as RxJava Observables taking a parameter map.
 */
package com.dralania.mokeng.module.news.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.NewsInfo
import io.reactivex.Observable

interface MallNewsContract {
	//对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
	interface View : IView {
		/**
		 * Implemented by the view; what the complete flag changes is decided there.
		 */
		fun hideLoading(complete: Boolean)
	}

	//必须要继承IModel,提供加载网络的方法
	interface Model : IModel {

		/**
		 * 新闻列表
		 */
		fun getNewsList(map: Map<String, Any>): Observable<MutableList<NewsInfo>>

		/**
		 * 首页新闻点赞
		 */
		fun addPraise(map: Map<String, Any>): Observable<Boolean>

		/**
		 * 用户行为记录上传
		 */
		fun actionRecord(map: Map<String, Any>): Observable<Void>
	}
}
