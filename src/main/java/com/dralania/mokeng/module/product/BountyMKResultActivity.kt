/*
 * Shows the outcome of a reward draw that ARouter injects under the key "result". An empty prize
 * list closes the screen at once. Several prizes go into a three-column grid through
 * BountyResultAdapter. A single prize gets its own layout, whose shadow, text colour and label
 * image are chosen from childType and the reward type. The buttons then open the backpack route,
 * share a snapshot of picture_content to a WeChat mini program, or close the screen. rewardResult
 * must be set before initData runs, because initData and mAdapter both read it.
 */
package com.dralania.mokeng.module.product

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.product.adapter.BountyResultAdapter
import kotlinx.android.synthetic.main.bounty_activity_result.*

class BountyMKResultActivity : MySupportActivity<IPresenter>() {

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.bounty_activity_result
    }

    // Lazy, so rewardResult is read only on first access, which happens only in the multi-prize
    // branch; the list is copied into a mutable one for the adapter.
    private val mAdapter: BountyResultAdapter by lazy {
        BountyResultAdapter(rewardResult.list.toMutableList(), rewardResult.type)
    }

    // Filled by ARouter injection under the key "result"; because it is lateinit, reading it
    // before injection throws UninitializedPropertyAccessException.
    @Autowired(name = "result")
    lateinit var rewardResult: MoLiRewardResult

    override fun initData(savedInstanceState: Bundle?) {
        // An empty list has nothing to show; the early return also keeps list[0] below from
        // failing.
        if (rewardResult.list.isEmpty()) {
            finish()
            return
        }
        // With two or more prizes the grid is used, three per row, so five prizes fill a row of 3
        // and a row of 2.
        if (rewardResult.list.size > 1) {
            result_single_layout.visibility = View.GONE
            result_recycler.layoutManager = GridLayoutManager(activity, 3)
            mAdapter.bindToRecyclerView(result_recycler)
            // If any one prize has isKing == 1, the boss header is shown and its image goes into
            // gongxi; otherwise this branch loads nothing into gongxi.
            if (rewardResult.list.any { it.isKing == 1 }) {
                boss_text.visibility = View.VISIBLE
                GlideArms.with(activity).load(R.mipmap.word_boss).into(gongxi)
            }
        } else {
            result_single_layout.visibility = View.VISIBLE
            val congratulation = rewardResult.list[0]
            boss_text.visibility = if (congratulation.isKing == 1) View.VISIBLE else View.GONE
            val ivRes = if (congratulation.isKing == 1) R.mipmap.word_boss else R.mipmap.game_word_gongxihuode
            GlideArms.with(activity).load(ivRes).into(gongxi)
            // The same childType mapping is used for the text colour below: for example, 11 gives
            // purple1 when type is 1 and orange otherwise, 13 with type 1 gives blue, and 20 gives
            // white.
            moli_result_item_shadow.setShadowColor(resources.getColor(
                    when (congratulation.childType) {
                        in 1..9 -> R.color.moli_color_gold
                        10 -> R.color.app_color_orange
                        11 -> if (rewardResult.type == 1) R.color.moli_color_purple1 else R.color.app_color_orange
                        in 12..14 -> if (rewardResult.type == 1) R.color.app_color_blue else R.color.moli_color_purple1
                        else -> R.color.white
                    }
            ))
            // Shadow only for the higher prize tiers of each reward type
            moli_result_item_shadow.isDrawShadow = when (rewardResult.type) {
                // For example, childType 12 draws a shadow when type is 0 but not when type is 1;
                // a type of 2 never draws one.
                0 -> congratulation.childType <= 14
                1 -> congratulation.childType <= 11
                else -> false
            }
            moli_result_item_name.text =
                    congratulation.skuProperties
            moli_result_item_name.setTextColor(resources.getColor(
                    when (congratulation.childType) {
                        in 1..9 -> R.color.moli_color_gold
                        10 -> R.color.app_color_orange
                        11 -> if (rewardResult.type == 1) R.color.moli_color_purple1 else R.color.app_color_orange
                        in 12..14 -> if (rewardResult.type == 1) R.color.app_color_blue else R.color.moli_color_purple1
                        else -> R.color.white
                    }
            ))

            moli_result_item_king.visibility = if (congratulation.isKing == 1) View.VISIBLE else View.GONE
            // The cover is sized to 120dp and center-cropped before the 10dp corners are rounded,
            // so the rounding applies to the cropped image.
            GlideArms.with(activity).load(congratulation.coverPic)
                    .apply(RequestOptions().override(dp2px(120)).transform(CenterCrop(), RoundedCorners(dp2px(10))))
                    .into(moli_result_item_image)
            // Types 11 and 12 depend on the reward type; values 6 to 8 and anything above 22 fall
            // to else and show the same image as 9 and 22.
            GlideArms.with(activity).load(when (congratulation.childType) {
                14 -> R.mipmap.yfs_e
                13 -> R.mipmap.yfs_d
                12 -> if (rewardResult.type == 1) R.mipmap.word_c else R.mipmap.yfs_c
                11 -> if (rewardResult.type == 1) R.mipmap.word_b else R.mipmap.yfs_b
                10 -> R.mipmap.word_a
                9 -> R.mipmap.yfs_m
                5 -> R.mipmap.word_s
                4 -> R.mipmap.word_sp
                3 -> R.mipmap.yfs_zuizhong
                2 -> R.mipmap.yfs_last
                1 -> R.mipmap.yfs_first
                15 -> R.mipmap.yfs_f
                16 -> R.mipmap.yfs_g
                17 -> R.mipmap.yfs_h
                18 -> R.mipmap.yfs_i
                19 -> R.mipmap.yfs_j
                20 -> R.mipmap.yfs_k
                21 -> R.mipmap.yfs_l
                22 -> R.mipmap.yfs_m
                else -> R.mipmap.yfs_m
            }).into(moli_result_item_type)
        }


        result_backpack.setOnClickListener {
            ARouter.getInstance().build("/PAGE/product/bounty/backpack").navigation(activity, LoginNavigationCallbackImpl())
        }

        result_share.setOnClickListener {
            // userInfo may be null, in which case the invite code becomes an empty string and the
            // path is still built.
            val userInfo = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo")
            // Type 2 uses the plantTrees page and every other type uses detail; for example, pId
            // 42 with no user gives "/pages/index/detail?pId=42&type=9&incode=".
            val path = if (rewardResult.type == 2)
                "/pages/index/plantTrees?pId=" + rewardResult.pId + "&type=9&incode=" + (userInfo?.inviteCode
                        ?: "")
            else
                "/pages/index/detail?pId=" + rewardResult.pId + "&type=9&incode=" + (userInfo?.inviteCode
                        ?: "")
            // Snapshot of picture_content at width x 0.8 width is used as the share card
            WeiXinHelper.shareToMiniWX(activity, path, rewardResult.shareText
                    ?: "", "https://www.share-site.example/skip.html?goodsId=${rewardResult.pId}&type=9", rewardResult.shareImg
                    ?: "", "Other", false, WeiXinHelper.getBitmap(activity, Bitmap.createBitmap(picture_content.width, Math.floor(picture_content.width.toDouble() * 0.8).toInt(), Bitmap.Config.ARGB_8888).also {
                // The bitmap height is floor(width × 0.8); a width of 1080 gives 864, so only the
                // top 864 pixels of picture_content are captured. createBitmap requires a non-zero
                // width, so picture_content must already be laid out.
                val canvas = Canvas(it)
                picture_content.draw(canvas)
            }))
        }

        // Closes this screen with no result passed back.
        result_one_more.setOnClickListener { finish() }
    }

}
