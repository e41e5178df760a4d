/*
 * Shows the image and name of a medal badge passed in through the route, and offers a button that
 * opens the alliance join list.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.AllianceBadge
import com.dralania.mokeng.app.event.AllianceCreateSuccess
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import kotlinx.android.synthetic.main.game_medal_award.*
import org.simple.eventbus.Subscriber

/**
 *勋章奖励详情
 */

class GameMedalAwardActivity : MySupportActivity<IPresenter>() {

    /**
     * Exposed as a plain Java field, which the Autowired injector writes directly.
     */
    @JvmField
    var allianceBadge: AllianceBadge? = null

    override fun initView(savedInstanceState: Bundle?) = R.layout.game_medal_award

    override fun initData(savedInstanceState: Bundle?) {
        // Without a badge there is nothing to show, so the user is sent to the join list and this
        // screen closes.
        if (allianceBadge == null) {
            ARouter.getInstance().build("/PAGE/game/alliance/join")
                .navigation(activity, LoginNavigationCallbackImpl())
            finish()
            return
        }
        AnimUtils.zoom(game_sure)

        GlideArms.with(activity).load(allianceBadge?.imgUrl).into(game_medal_award_image)
        game_medal_award_text.text = allianceBadge?.name
    }

    fun onClick(view: View) {
        when (view.id) {
            // Confirm opens the join list but leaves this screen open; it closes through the close
            // button or the alliance creation event.
            com.ixvavik.oqsl.R.id.game_sure -> ARouter.getInstance().build("/PAGE/game/alliance/join")
                .navigation(activity, LoginNavigationCallbackImpl())
            com.ixvavik.oqsl.R.id.game_close ->  finish()
        }
    }

    @Subscriber(tag = "TAG_Alliance")
    fun event(event: AllianceCreateSuccess) {
        finish()
    }
}
