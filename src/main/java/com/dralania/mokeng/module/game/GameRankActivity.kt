/*
 * Shows a three-tab game leaderboard: a podium header for ranks one to three, a list for the
 * remaining ranks, and a card for the current user's own standing. Each tab click sets type and
 * calls request, which fetches the ranking from GameService, fills the user card and podium as
 * data passes through the stream, and hands the remaining entries to the adapter. rankSeq numbers
 * each request so only the newest response reaches the screen, and rankRequests holds the
 * subscriptions so onDestroy can dispose them. Avatar taps and list item-child taps all go through
 * jump2Alliance with that entry's id.
 */
package com.dralania.mokeng.module.game

import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameRankBean
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.game.adapter.GameRankAdapter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.game_rank_activity.*

class GameRankActivity : MySupportActivity<IPresenter>() {

    // A public field rather than a property, so the ARouter injector can assign it from the
    // KEY_TYPE extra; the week, total and last-week buttons set it to 0, 1 and 2.
    @JvmField
    var type = 0

    // The adapter holds this same list instance, so request mutates it in place and then notifies
    // the adapter instead of replacing it.
    private val mList by lazy { mutableListOf<GameRankBean.GameRank>() }
    private val mAdapter by lazy { GameRankAdapter(mList) }
    // Each ranking subscription is added here on subscribe so onDestroy can dispose any that are
    // still running.
    private val rankRequests = CompositeDisposable()
    // Counts issued requests; a response is applied only if its own number still equals this value
    // when it arrives.
    private var rankSeq = 0
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_rank_activity
    }

    // The first request runs with whatever type was injected from the intent, before any tab is
    // clicked.
    override fun initData(savedInstanceState: Bundle?) {
        game_rank_close.setOnClickListener {
            finish()
        }
        game_rank_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(game_rank_recycler)
        // The position indexes mList, which holds only ranks from four on, not the podium entries.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            jump2Alliance(mList[position].id)
        }
        moli_rank_list_week.setOnClickListener {
            type = 0
            request()
        }
        moli_rank_list_total.setOnClickListener {
            type = 1
            request()
        }
        moli_rank_last_week.setOnClickListener {
            type = 2
            request()
        }
        request()
    }

    private fun request() {
        // Example: tapping week then total quickly makes this 1 then 2, so when the week reply
        // arrives it no longer matches and is dropped.
        val seq = ++rankSeq
        // Exactly one tab background is visible, the one matching the type being requested.
        moli_rank_list_week_bg.visibility = if (type == 0) View.VISIBLE else View.INVISIBLE
        moli_rank_list_total_bg.visibility = if (type == 1) View.VISIBLE else View.INVISIBLE
        moli_rank_last_week_bg.visibility = if (type == 2) View.VISIBLE else View.INVISIBLE
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameRank(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { seq == rankSeq }
            .map {
                // Unwraps the response body; the next step reads myRank and list from it.
                it.result
            }
            .map {
                // When myRank is null the user card is left untouched, keeping whatever an earlier
                // tab put there.
                it.myRank?.let { me ->
                    game_rank_my_score.visibility = View.VISIBLE
                    // A rankNum of 0 means the user is unranked: the text becomes the not-on-list
                    // string at 14dp and the change indicator is hidden, otherwise the number
                    // shows at 24dp.
                    game_rank_my_rank.text = if (me.rankNum == 0) getString(R.string.not_on_the_list) else me.rankNum.toString()
                    game_rank_my_rank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (me.rankNum == 0) 14f else 24f)
                    game_rank_my_name.text = me.name
                    game_rank_my_score.text = me.totalScore
                    if (me.rankNum == 0) {
                        game_rank_my_float.visibility = View.GONE
                    } else {
                        game_rank_my_float.visibility = View.VISIBLE
                        // floatType 1 gives red text with a rising icon, 2 green with a falling
                        // icon, and anything else black with no icon; a null floatNum shows a
                        // dash.
                        game_rank_my_float.text = me.floatNum ?: "—"
                        game_rank_my_float.setTextColor(
                            resources.getColor(
                                when (me.floatType) {
                                    1 -> R.color.custom_red
                                    2 -> R.color.custom_green
                                    else -> R.color.custom_black
                                }
                            )
                        )
                        game_rank_my_float.setCompoundDrawablesWithIntrinsicBounds(
                            when (me.floatType) {
                                1 -> resources.getDrawable(R.mipmap.ic_rise_red)
                                2 -> resources.getDrawable(R.mipmap.ic_decline_green)
                                else -> null
                            }, null, null, null
                        )
                    }
                    GlideArms.with(activity!!).load(me.avatar).apply(
                        RequestOptions().override(dp2px(52))
                            .transform(CenterCrop(), RoundedCorners(dp2px(12)))
                    ).into(game_rank_my_avatar)
                    game_rank_my_avatar.setOnClickListener {
                        jump2Alliance(me.id)
                    }
                }
                // Only the list continues downstream; the user card has already been filled as a
                // side effect.
                it.list
            }
            .flatMap { list ->
                // The first three ranks go to the podium header, the rest to the list
                Observable.fromIterable(list)
                    .filter { rank ->
                        if (rank.rankNum < 4) {
                            // Ranks below 4 fill the podium and are removed from the list, so a
                            // rankNum of 0 or below is also left out of the list.
                            updateTop(rank)
                            false
                        } else {
                            true
                        }
                    }.toList().toObservable()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { rankRequests.add(it) }
            .subscribe(object : ProgressSubscriber<List<GameRankBean.GameRank>>(activity, errorHandler) {
                // super.onNext runs before the staleness check, so the base subscriber sees every
                // response even when it is then discarded.
                override fun onNext(t: List<GameRankBean.GameRank>) {
                    super.onNext(t)
                    if (seq != rankSeq) return
                    // Clearing before adding replaces the previous tab's entries instead of
                    // appending to them.
                    mList.clear()
                    mList.addAll(t)
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

    // Fills the podium slot matching rankNum; any other rank leaves the header unchanged. The
    // first place avatar loads at 72dp, second and third at 64dp, each center-cropped with 12dp
    // rounded corners.
    private fun updateTop(gameRank: GameRankBean.GameRank) {
        if (gameRank.rankNum == 1) {
            game_rank_top_one_name.text = maxNickName(gameRank.name)
            game_rank_top_one_score.text = gameRank.totalScore
            game_rank_top_one_level.text = "LV." + gameRank.level
            game_rank_top_one_float.text = gameRank.floatNum ?: "—"
            // Same floatType mapping as the user card, with the icon drawn at 8dp by 8dp.
            game_rank_top_one_float.setDrawable(
                0, when (gameRank.floatType) {
                    1 -> resources.getDrawable(R.mipmap.ic_rise_red)
                    2 -> resources.getDrawable(R.mipmap.ic_decline_green)
                    else -> null
                }, dp2px(8), dp2px(8)
            )
            game_rank_top_one_float.setTextColor(
                resources.getColor(
                    when (gameRank.floatType) {
                        1 -> R.color.custom_red
                        2 -> R.color.custom_green
                        else -> R.color.custom_black
                    }
                )
            )
            GlideArms.with(activity!!).load(gameRank.avatar).apply(
                RequestOptions().override(dp2px(72))
                    .transform(CenterCrop(), RoundedCorners(dp2px(12)))
            ).into(game_rank_top_one_avatar)
            game_rank_top_one_avatar.setOnClickListener {
                jump2Alliance(gameRank.id)
            }
        } else if (gameRank.rankNum == 2) {
            game_rank_top_two_name.text = maxNickName(gameRank.name)
            game_rank_top_two_score.text = gameRank.totalScore
            game_rank_top_two_level.text = "LV." + gameRank.level
            game_rank_top_two_float.text = gameRank.floatNum ?: "—"
            game_rank_top_two_float.setDrawable(
                0, when (gameRank.floatType) {
                    1 -> resources.getDrawable(R.mipmap.ic_rise_red)
                    2 -> resources.getDrawable(R.mipmap.ic_decline_green)
                    else -> null
                }, dp2px(8), dp2px(8)
            )
            game_rank_top_two_float.setTextColor(
                resources.getColor(
                    when (gameRank.floatType) {
                        1 -> R.color.custom_red
                        2 -> R.color.custom_green
                        else -> R.color.custom_black
                    }
                )
            )
            GlideArms.with(activity!!).load(gameRank.avatar).apply(
                RequestOptions().override(dp2px(64))
                    .transform(CenterCrop(), RoundedCorners(dp2px(12)))
            ).into(game_rank_top_two_avatar)
            game_rank_top_two_avatar.setOnClickListener {
                jump2Alliance(gameRank.id)
            }
        } else if (gameRank.rankNum == 3) {
            game_rank_top_three_name.text = maxNickName(gameRank.name)
            game_rank_top_three_score.text = gameRank.totalScore
            game_rank_top_three_level.text = "LV." + gameRank.level
            game_rank_top_three_float.text = gameRank.floatNum ?: "—"
            game_rank_top_three_float.setDrawable(
                0, when (gameRank.floatType) {
                    1 -> resources.getDrawable(R.mipmap.ic_rise_red)
                    2 -> resources.getDrawable(R.mipmap.ic_decline_green)
                    else -> null
                }, dp2px(8), dp2px(8)
            )
            game_rank_top_three_float.setTextColor(
                resources.getColor(
                    when (gameRank.floatType) {
                        1 -> R.color.custom_red
                        2 -> R.color.custom_green
                        else -> R.color.custom_black
                    }
                )
            )
            GlideArms.with(activity!!).load(gameRank.avatar).apply(
                RequestOptions().override(dp2px(64))
                    .transform(CenterCrop(), RoundedCorners(dp2px(12)))
            ).into(game_rank_top_three_avatar)
            game_rank_top_three_avatar.setOnClickListener {
                jump2Alliance(gameRank.id)
            }
        }
    }

    // Keeps at most six characters: "ABCDEFGH" becomes "ABCDEF..." while "ABCDEF" is returned
    // unchanged.
    private fun maxNickName(str: String): String {
        return if (str.length <= 6) {
            str
        } else {
            "${str.substring(0, 6)}..."
        }
    }

    // Light status bar text over a layout that extends under a transparent navigation bar.
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .transparentNavigationBar()
            .init()
    }

    // Opens the alliance record page with the id as KEY_ID, passing a login navigation callback to
    // ARouter; a null id is passed through as is.
    private fun jump2Alliance(allianceId: String?) {
        ARouter.getInstance().build("/PAGE/game/alliance/record1")
            .withString("KEY_ID", allianceId)
            .navigation(activity, LoginNavigationCallbackImpl())
    }

    override fun onDestroy() {
        // Disposes all ranking subscriptions before the views go away, so no late response touches
        // this screen's views.
        rankRequests.clear()
        super.onDestroy()
    }


}
