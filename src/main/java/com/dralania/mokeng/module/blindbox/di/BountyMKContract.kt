/*
 * Declares the screen's MVP contract: the presenter asks the Model for data as Observables and
 * pushes the results back through the View callbacks.
 */
package com.dralania.mokeng.module.blindbox.di

import androidx.fragment.app.FragmentManager

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckRecord
import com.dralania.mokeng.app.data.entity.LuckType

import io.reactivex.Observable

/**
 * 悬赏商品详情界面
 */
interface BountyMKContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView{
        /**
         * Used to show dialogs, such as the share sheet, over the screen.
         */
        fun getSupportFragmentManage(): FragmentManager

        /**
         * Receives the fragment flag given to the presenter's init, or true after onceMore
         * reloads.
         */
        fun updateDetail(detail: LuckDetail, fragment: Boolean)//更新页面

        /**
         * Called after onceMore's reload, whether it succeeded or failed.
         */
        fun gogo()//通知可以翻了

        /**
         * Receives the raw Int returned by the add-want request.
         */
        fun wantResult(result: Int) //通知想要结果
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,即是否使用缓存
    interface Model : IModel {

        /**
         * 通过 pId 获取 商品sku详情(抽中卡牌)
         */
        fun luckDetail(pId: String): Observable<LuckDetail>

        /**
         * 获取 兑换记录
         */
        fun luckRecord(map: Map<String, Any>): Observable<List<LuckRecord>>

        /**
         * 获取分享话术
         */
        fun shareWord(targetId: String, type: Int): Observable<String>

        /**
         * 添加想要
         */
        fun addWant(targetId: String, type: Int): Observable<Int>

        /**
         * 所有分类
         */
        fun cardList(map: Map<String, Any>): Observable<List<LuckType>>
    }
}
