/*
 * Screen where an alliance leader picks how a prize is distributed. It shows the prize image, the
 * prize name and a notice, and lets the user toggle one of two mutually exclusive mode buttons. On
 * confirm it opens GameAllianceDistributeModelConfirmDialog with the choice. Its fields are filled
 * from intent extras by `GameAllianceDistributeModelActivity$$ARouter$$Autowired`, and the dialog,
 * not this screen, sends the choice to the server.
 */
package com.dralania.mokeng.module.game.alliance.distribute

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.legacy.widget.Space
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.widget.DrawableTextView1

class GameAllianceDistributeModelActivity : MySupportActivity<IPresenter>() {


    /**
     * Set from the KEY_ID extra; it stays uninitialized when the extra is absent, and initData
     * then closes the screen.
     */
    lateinit var allianceId: String

    lateinit var prizeImage: String

    lateinit var prizeName: String


    /**
     * Set from KEY_TYPE and forwarded unchanged to the dialog as its prize type.
     */
    @JvmField
    var prizeType = 0

    /**
     * 模式类型 [-1]未选择 [0]盟主 [1]成员
     */
    private var model = -1

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_alliance_distribute_model_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        // If any string extra is missing, nothing can be shown or submitted, so the screen closes
        // before touching views.
        if (!this::allianceId.isInitialized || !this::prizeImage.isInitialized || !this::prizeName.isInitialized) {
            finish()
            return
        }
        findViewById<ImageView>(R.id.game_close).setOnClickListener { finish() }
        // The image is requested at 180dp, center-cropped, then given 16dp rounded corners;
        // because the transforms run in that order, the corners are cut on the cropped edges.
        GlideArms.with(findViewById<Space>(R.id.view))
            .load(prizeImage)
            .apply(
                RequestOptions().override(dp2px(180))
                    .transform(CenterCrop(), RoundedCorners(dp2px(16)))
            )
            .into(findViewById<ImageView>(R.id.game_alliance_prize_image))
        findViewById<TextView>(R.id.game_alliance_prize_tips).text =
            "亲爱的盟主，请选择本期大奖【$prizeName】的分配模式，模式一经选择，不可修改!若24小时未选择，则系统随机发放"
        findViewById<ImageView>(R.id.game_alliance_prize_distribute_leader).setOnClickListener {
            // Tapping the leader button selects it and clears the member button. Tapping it again
            // while selected returns model to -1, so neither is chosen. Example: tapping leader,
            // then member, then member gives 0, then 1, then -1.
            if (model != 0) {
                model = 0
                findViewById<ImageView>(R.id.game_alliance_prize_distribute_leader).isSelected =
                    true
                findViewById<ImageView>(R.id.game_alliance_prize_distribute_member).isSelected =
                    false
            } else {
                model = -1
                findViewById<ImageView>(R.id.game_alliance_prize_distribute_leader).isSelected =
                    false
            }
        }
        findViewById<ImageView>(R.id.game_alliance_prize_distribute_member).setOnClickListener {
            if (model != 1) {
                model = 1
                findViewById<ImageView>(R.id.game_alliance_prize_distribute_member).isSelected =
                    true
                findViewById<ImageView>(R.id.game_alliance_prize_distribute_leader).isSelected =
                    false
            } else {
                model = -1
                findViewById<ImageView>(R.id.game_alliance_prize_distribute_member).isSelected =
                    false
            }
        }
        AnimUtils.zoom(findViewById<DrawableTextView1>(R.id.game_sure))
        findViewById<DrawableTextView1>(R.id.game_sure).setOnClickListener {
            // Only a chosen mode (0 or 1) opens the confirmation; with model -1 the user is asked
            // to pick a mode first.
            if (model == 0 || model == 1) {
                GameAllianceDistributeModelConfirmDialog.newInstance(
                    allianceId, model, prizeName, prizeImage, prizeType
                ).show(supportFragmentManager, GameAllianceDistributeModelConfirmDialog::class.simpleName)
            } else {
                showToast("请选择分配模式")
            }
        }
    }
}
