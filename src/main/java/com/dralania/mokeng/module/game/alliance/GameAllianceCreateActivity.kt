/*
 * Collects a new alliance's name and introduction, then routes to the flag page to continue
 * creation, and closes itself when creation succeeds.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.event.AllianceCreateSuccess
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.DrawableTextView1
import com.dralania.mokeng.widget.FontEditView
import org.simple.eventbus.Subscriber

/**
 * 所属游戏：游戏联盟创建组件
 */
class GameAllianceCreateActivity : MySupportActivity<IPresenter>() {
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_alliance_create
    }

    override fun initData(savedInstanceState: Bundle?) {
        AnimUtils.zoom(findViewById<DrawableTextView1>(R.id.game_sure))
    }

    /**
     * Handles taps by view id: the close button finishes, and the confirm button validates the
     * name and navigates.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.game_close -> finish()
            R.id.game_sure -> {
                // Only a zero-length name is rejected, so a name made of spaces passes; the toast
                // joins the name label with the required suffix.
                if (findViewById<FontEditView>(R.id.game_alliance_create_name).text.toString().isEmpty()) {
                    showToast(this, "${getString(R.string.alliance_name)}${getString(R.string.required)}")
                    return
                }

                // Both texts go as string extras, KEY_NAME and KEY_ATTACH; the introduction may be
                // empty.
                ARouter.getInstance().build("/PAGE/game/alliance/flage").withString("KEY_NAME", findViewById<FontEditView>(R.id.game_alliance_create_name).text.toString())
                        .withString("KEY_ATTACH", findViewById<FontEditView>(R.id.game_alliance_create_intro).text.toString())
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
        }
    }

    /**
     * Receives AllianceCreateSuccess events posted under tag "TAG_Alliance" and closes this form,
     * so it is not left behind once creation completes.
     */
    @Subscriber(tag = "TAG_Alliance")
    fun event(event: AllianceCreateSuccess) {
        finish()
    }
}
