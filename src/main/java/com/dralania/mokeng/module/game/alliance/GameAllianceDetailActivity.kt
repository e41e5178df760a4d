/*
 * Shows one alliance's detail screen for the logged-in user. Injected allianceInfo fills the name,
 * intro, level and member count, and a manager-info request then fills experience, progress and a
 * row of member avatars. initData requires a cached UserInfo; without one it starts login and
 * finishes. Comparing leaderId with the user's id decides which buttons appear, how many avatars
 * are shown and what the apply-list button opens. EventBus subscribers update the intro and re-run
 * the manager request.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceManager
import com.dralania.mokeng.app.data.entity.newversion.AllianceMember
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.Alliance
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_alliance_detail.*
import org.simple.eventbus.Subscriber

@Route(path = PageUtils.ALLIANCE_DETAIL)
class GameAllianceDetailActivity : MySupportActivity<IPresenter>() {

    // Filled from the "KEY_OBJECT" extra by GameAllianceDetailActivity$$ARouter$$Autowired
    lateinit var allianceInfo: AllianceInfo

    /**
     * Stays null until the first successful response; onNext uses that null state to build the
     * avatar row only once.
     */
    var managerInfo: AllianceManager? = null
    var userInfo: UserInfo? = null

    override fun initView(savedInstanceState: Bundle?) = R.layout.game_alliance_detail

    override fun initData(savedInstanceState: Bundle?) {
        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        if (userInfo == null) {
            LoginNavigationCallbackImpl.login()
            finish()
            return
        }
        // allianceInfo must already be injected here; reading the lateinit property unset throws
        // UninitializedPropertyAccessException.
        GlideArms.with(activity).load(allianceInfo.avatar).override(80.dp2px()).into(game_alliance_avatar)
        game_alliance_name.text = allianceInfo.name
        game_alliance_intro.text = allianceInfo.intro
        game_alliance_level.text = "Lv.${allianceInfo.level}"
        game_alliance_member_btn.text = "查看${allianceInfo.personNum}名群成员"
        // For the leader, the leave button appears only when personNum is 1, meaning the leader is
        // the sole member. The expansion button is shown to the leader only.
        if (allianceInfo.leaderId == userInfo?.id) {
            //盟主
            game_alliance_leave.visibility = if (allianceInfo.personNum == 1) View.VISIBLE else View.GONE
            game_alliance_manage_expansion.visibility = View.VISIBLE
        } else {
            // For non-leaders this button is relabeled, and onClick sends it to the alliance list
            // instead of the apply dialog.
            game_alliance_apply_list.text = "联盟列表"
            game_alliance_manage_expansion.visibility = View.GONE
        }
        // Direct call for the first load; the string argument is ignored and exists only because
        // request is also an event subscriber.
        request("")
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.game_close -> {
                finish()
            }
            R.id.game_alliance_member_btn -> {
                ARouter.getInstance().build("/PAGE/game/alliance/member")
                        .withString("KEY_ID", allianceInfo.id)
                        .withString("KEY_ATTACH", "<font color=\"#FF7200\">${allianceInfo.personNum}</font>/${allianceInfo.personSize}")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.game_alliance_manage_intro -> {
                // The last argument tells the intro dialog whether the current user is the leader.
                GameAllianceIntroDialog.newInstance(allianceInfo.id, allianceInfo.intro, allianceInfo.leaderId == userInfo?.id)
                        .show(supportFragmentManager, GameAllianceIntroDialog::class.simpleName)
            }
            R.id.game_alliance_leave -> {
                GameAllianceLeaveDialog.newInstance(allianceInfo)
                        .show(supportFragmentManager, GameAllianceLeaveDialog::class.simpleName)
            }
            R.id.game_alliance_apply_list -> {
                if (allianceInfo.leaderId == userInfo?.id) {
                    GameAllianceApplyDialog.newInstance(allianceInfo.id).show(supportFragmentManager, GameAllianceApplyDialog::class.simpleName)
                } else {
                    ARouter.getInstance().build("/PAGE/game/alliance/list").navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            R.id.game_alliance_manage_expansion -> {
                // Before the manager request succeeds, managerInfo is null and tapping expansion
                // does nothing.
                if (managerInfo != null)
                    GameAllianceExpansionDialog.newInstance(managerInfo!!).show(supportFragmentManager, GameAllianceExpansionDialog::class.simpleName)
            }
        }
    }

    @Subscriber(tag = "TAG_Alliance")
    fun event(event: Alliance) {
        // Updating the in-memory intro as well means a later intro dialog opens with the new text.
        allianceInfo.intro = event.intro
        game_alliance_intro.text = allianceInfo.intro
    }

    /**
     * Serves as both the initial load and the handler for "TAG_Alliance_Expansion"; the event
     * string is not used.
     */
    @Subscriber(tag = "TAG_Alliance_Expansion")
    fun request(event: String) {
        repositoryManager.obtainRetrofitService(GameService::class.java).gameAllianceManagerInfo(allianceInfo.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t: CommonResponse<AllianceManager> -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle<AllianceManager>(this))
                .subscribe(object : ProgressSubscriber<AllianceManager>(activity, errorHandler) {

                    override fun onNext(t: AllianceManager) {
                        super.onNext(t)
                        // Only the first response builds views. Later responses, such as those
                        // after an expansion event, replace managerInfo but leave the experience,
                        // progress and avatars as first drawn.
                        if (managerInfo == null) {
                            // For example, exp 120 and targetExp 500 render as "120/500" with 120
                            // coloured.
                            game_alliance_experience.text = Html.fromHtml("<font color=\"#DD1A1A\">${t.exp}</font>/${t.targetExp}")
                            game_alliance_level_progress.progress = t.progress
                            if (allianceInfo.leaderId == userInfo?.id) {
                                // The leader gets at most 4 member tiles plus an invite tile,
                                // filling the same 5 slots non-leaders get. take returns the whole
                                // list when it has fewer members.
                                addImage(t.userList.take(4))
                                val addView = ImageView(activity)
                                val layoutParams = LinearLayout.LayoutParams(48.dp2px(), 48.dp2px())
                                layoutParams.setMargins(0, 0, 16.dp2px(), 0)
                                addView.layoutParams = layoutParams
                                GlideArms.with(activity).load(R.mipmap.game_ic_invite).into(addView)
                                addView.setOnClickListener {
                                    // The shared mini-program path carries the alliance id, and
                                    // the title combines the user's nickname with the alliance
                                    // name.
                                    WeiXinHelper.shareToMiniWX(activity, "/pages/activity/seizegame/medalAward?id=${allianceInfo.id}",
                                            "${userInfo?.nickName}邀请你加入${allianceInfo.name}", allianceInfo.avatar, "Other")
                                }
                                game_alliance_scramble_friend_container.addView(addView)
                            } else {
                                addImage(t.userList.take(5))
                            }
                        }
                        managerInfo = t
                    }
                })
    }

    /**
     * Appends one 48dp tile per member with a 16dp right margin. The avatar is center-cropped with
     * 8dp rounded corners.
     */
    private fun addImage(allianceMemberList: List<AllianceMember>) {
        allianceMemberList.forEach { member ->
            val relativeLayout = RelativeLayout(activity)
            val layoutParams = LinearLayout.LayoutParams(48.dp2px(), 48.dp2px())
            layoutParams.setMargins(0, 0, 16.dp2px(), 0)
            relativeLayout.layoutParams = layoutParams
            val imageView = ImageView(activity)
            imageView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            GlideArms.with(activity).load(member.userAvatar).apply(RequestOptions().override(48.dp2px()).transform(CenterCrop(), RoundedCorners(8.dp2px()))).into(imageView)
            relativeLayout.addView(imageView)
            val view = View(activity)
            view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            view.setBackgroundResource(R.drawable.shape_stroke_1c1c1e_8)
            // Added after the image so the stroke overlay draws on top of it.
            relativeLayout.addView(view)
            // Tapping a tile opens that member's user center by userId.
            relativeLayout.setOnClickListener { PageUtils.jumpUserCenter(activity, member.userId) }
            game_alliance_scramble_friend_container.addView(relativeLayout)
        }
    }
}
