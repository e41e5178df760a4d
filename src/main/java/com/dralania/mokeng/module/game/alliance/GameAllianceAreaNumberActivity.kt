/*
 * Shows how many land plots an alliance holds and lists them in a six-column grid. ARouter
 * injection supplies allianceId before initData runs, and without an id the screen closes at once.
 * initData wires the close button and the grid, installs an empty-state label, then requests the
 * alliance's counts through GameService. The result arrives on the main thread, sets the count
 * label and refills the list the adapter was built with.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AllianceAreaNumber
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.game.adapter.GameAllianceAreaNumberAdapter
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 联盟领土数量组件
 */
class GameAllianceAreaNumberActivity : MySupportActivity<IPresenter>() {

    // Injected by GameAllianceAreaNumberActivity$$ARouter$$Autowired from the "KEY_ID" extra
    lateinit var allianceId: String

    /**
     * Backing list handed to the adapter, refilled in place on each response.
     */
    private val mList by lazy { arrayListOf<String>() }

    private val mAdapter by lazy { GameAllianceAreaNumberAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_alliance_area_number
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra leaves the lateinit field null, so isInitialized is false and the
        // activity finishes instead of throwing on first use.
        if (!this::allianceId.isInitialized || allianceId.isEmpty()) {
            finish()
            return
        }

        findViewById<ImageView>(R.id.game_close).setOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.game_alliance_area_num_recycler).layoutManager = GridLayoutManager(activity, 6)
        mAdapter.bindToRecyclerView(findViewById(R.id.game_alliance_area_num_recycler))
        // The adapter shows this label while the list is empty, for example when the alliance
        // holds no plots this period.
        mAdapter.setEmptyView(FontTextView1(activity).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(350))
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(this.resources.getColor(R.color.custom_gray_light))
            text = "本期暂未占领地块"
        })

        // The request runs on an IO thread and is handled on the main thread. map unwraps the
        // response to its result, and the lifecycle binding ties delivery to this activity.
        val observable = repositoryManager.obtainRetrofitService(GameService::class.java)
                .gameAllianceAreaNumber(allianceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
        observable.subscribe(object : ProgressSubscriber<AllianceAreaNumber>(activity, errorHandler) {
            override fun onNext(t: AllianceAreaNumber) {
                super.onNext(t)
                // Reads as held/total, so num 3 and total 10 show "3/10".
                findViewById<FontTextView1>(R.id.game_alliance_area_num).text = "${t.num}/${t.total}"
                mList.clear()
                mList.addAll(t.list)
                mAdapter.notifyInserted(t.list.size)
            }
        })
    }
}
