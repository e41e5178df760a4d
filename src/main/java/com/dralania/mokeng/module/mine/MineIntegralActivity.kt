/*
 * Shows the user's points screen. Setup titles the header, lays out a three-column grid of equity
 * items and fetches the score info once from the user service. The response fills the list behind
 * the adapter, sets the level and score text, and decides whether the equity tip and the rule link
 * are shown. The cached score info is read later by the rule click, so the rule dialog can open
 * only after a successful fetch.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.ScoreInfo
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.adapter.EquityAdapter
import com.dralania.mokeng.widget.DescDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.mine_activity_integral.*

class MineIntegralActivity : MySupportActivity<IPresenter>() {

    // Built lazily from mList on first use; onNext refreshes the grid by changing mList and then
    // calling notifyDataSetChanged.
    private val mAdapter by lazy { EquityAdapter(mList) }
    private val mList by lazy { arrayListOf<ScoreInfo.VipEquityArrEntity>() }
    // Stays null until the fetch succeeds, which is why the rule click checks it first.
    private var mScoreInfo: ScoreInfo? = null

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = getString(R.string.integral)
        header_corner.text = getString(R.string.detail)
        header_corner.setTextColor(resources.getColor(R.color.custom_blue))
        integral_level.spacing = 15f
        integral_equity_list.layoutManager = GridLayoutManager(activity, 3)
        mAdapter.bindToRecyclerView(integral_equity_list)
        // The fetch starts only after the adapter is bound to the RecyclerView, so onNext's notify
        // has a view to update.
        scoreList()
    }

    @OnClick(R.id.header_left, R.id.header_right, R.id.integral_image, R.id.integral_rule)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.header_right, R.id.integral_image -> ARouter.getInstance().build("/PAGE/mine/integral/detail").navigation(
                activity,
                LoginNavigationCallbackImpl()
            )
            R.id.integral_rule -> {
                // Does nothing before data arrives or when rule is empty, which matches onNext
                // hiding the rule link in that case.
                if (null != mScoreInfo && !TextUtils.isEmpty(mScoreInfo!!.rule)) {
                    DescDialog.newInstance(
                        getString(R.string.integral_rule),
                        mScoreInfo!!.explainImg,
                        true
                    )
                        .show(supportFragmentManager, "Dialog_Detail")
                }
            }
        }
    }

    private fun scoreList() {
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .userScore()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<ScoreInfo>(activity, errorHandler) {
                override fun onNext(scoreInfo: ScoreInfo) {
                    super.onNext(scoreInfo)
                    mScoreInfo = scoreInfo
                    // Clearing before addAll replaces the old items, so a repeated fetch does not
                    // duplicate entries.
                    mList.clear()
                    mList.addAll(scoreInfo.vipEquityArr)
                    mAdapter.notifyDataSetChanged()

                    // INVISIBLE hides the tip when there are no equities but still keeps its space
                    // in the layout.
                    integral_equity_tip.visibility = if (mList.size > 0) View.VISIBLE else View.INVISIBLE
                    integral_level.text = scoreInfo.vipName
                    integral_score.text = scoreInfo.score
                    integral_rule.visibility = if (TextUtils.isEmpty(scoreInfo.rule)) View.GONE else View.VISIBLE
                }
            })
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.mine_activity_integral
    }
}
