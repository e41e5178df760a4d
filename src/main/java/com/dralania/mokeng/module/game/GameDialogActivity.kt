/*
 * Shows mining rewards one at a time as a congratulation dialog, with the first entry's image,
 * name and count over a rotating background. A tap drops that entry and opens the
 * "/PAGE/game/gongratulation" route with the remaining list. On the last entry, a tap posts a
 * BlindBoxEvent instead. Either way, the current screen then closes.
 */
package com.dralania.mokeng.module.game

import android.os.Bundle
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.GameMiningResult
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

import kotlinx.android.synthetic.main.game_dialog_activity_congratulation.*

import org.simple.eventbus.EventBus

class GameDialogActivity:MySupportActivity<IPresenter>(){

    /**
     * Kept as a plain field so the ARouter injector can assign it.
     */
    @JvmField
    var miningResult:MutableList<GameMiningResult>?=null

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsLayoutOverlapEnable(true).statusBarView(com.ixvavik.oqsl.R.id.view).transparentNavigationBar().init()
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_dialog_activity_congratulation
    }

    override fun initOrientation() {}

    override fun initData(savedInstanceState: Bundle?) {
        // A missing or empty list closes the screen before any view is touched, so the [0] reads
        // below never run on an empty list.
        if (miningResult==null || miningResult!!.size==0){
            finish()
            return
        }
        val animation = AnimationUtils.loadAnimation(this, R.anim.img_xz)
        animation.interpolator = LinearInterpolator()
        mining_congratulation_bg.startAnimation(animation)

        GlideArms.with(activity).load(miningResult!![0].img).into(mining_congratulation_img)
        mining_congratulation_text.text = miningResult!![0].name+" x "+miningResult!![0].num
        rootView.setOnClickListener {
            if(miningResult!!.size>1){
                // Passes on the list minus its shown head. With three results, each tap shows the
                // next one, and the third tap posts the event.
                miningResult!!.removeAt(0)
                ARouter.getInstance().build("/PAGE/game/gongratulation").withObject("KEY_LIST", miningResult).navigation(activity,
                    LoginNavigationCallbackImpl()
                )
            }else{//盲盒挖矿提示
                EventBus.getDefault().post(BlindBoxEvent(true), "TAG_BlindBox")
            }
            finish()
        }
    }
}
