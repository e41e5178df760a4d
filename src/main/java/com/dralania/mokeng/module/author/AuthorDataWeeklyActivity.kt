/*
 * Shows the author's weekly report. initData sets up the header and a RecyclerView, then request
 * fetches the report once from TopicService. The response fills the avatar, name and time,
 * replaces the week-data list behind the adapter, and shows up to three close-fan cards or an
 * empty notice. The disposable captured when the request subscribes ties the call to the
 * activity's lifecycle: onDestroy disposes it, so the callback no longer reaches views being
 * destroyed.
 */
package com.dralania.mokeng.module.author

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.newversion.AuthorDataWeekly
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration2
import com.dralania.mokeng.module.author.adapter.AuthorWeeklyAdapter
import com.dralania.mokeng.widget.FontTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class AuthorDataWeeklyActivity : MySupportActivity<IPresenter>() {

    /**
     * The activity owns this list and hands it to the adapter, so onNext edits it in place and
     * then notifies. Both properties are lazy, so the adapter holds this same instance.
     */
    private val mList: MutableList<AuthorDataWeekly.WeekData> by lazy { ArrayList<AuthorDataWeekly.WeekData>() }
    private val mAdapter: AuthorWeeklyAdapter by lazy { AuthorWeeklyAdapter(mList) }
    /**
     * Set in doOnSubscribe. It stays null until request subscribes, and the safe call in onDestroy
     * handles that case.
     */
    private var mDisposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.author_weekly_activity

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = "创作者周报"
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.author_weekly_recycler).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.author_weekly_recycler).addItemDecoration(SpacingItemDecoration2(dp2px(16)))
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.author_weekly_recycler))

        request()
    }

    /**
     * Disposes before super, so a response that arrives during teardown is dropped instead of
     * being delivered.
     */
    override fun onDestroy() {
        mDisposable?.dispose()
        super.onDestroy()
    }

    private fun request() {


        // The call runs on io and is observed on the main thread. The map after observeOn unwraps
        // result there, and a null result becomes an error sent to the ErrorHandleSubscriber
        // instead of to onNext.
        repositoryManager.obtainRetrofitService(TopicService::class.java)
                .authorDataWeekly()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .doOnSubscribe { mDisposable = it }
                .subscribe(object : ErrorHandleSubscriber<AuthorDataWeekly>(errorHandler) {
                    // Runs on the main thread with the unwrapped report; every view update below
                    // depends on that.
                    override fun onNext(data: AuthorDataWeekly) {
                        // CenterCrop runs before RoundedCorners, so the 52dp square is cropped
                        // first and its corners are then rounded to 12dp.
                        GlideArms.with(activity).load(data.userAvatar).apply(
                                RequestOptions().override(dp2px(52))
                                        .transform(CenterCrop(), RoundedCorners(dp2px(12))))
                                .into(findViewById<ImageView>(R.id.author_weekly_avatar))
                        findViewById<TextView>(R.id.author_weekly_name).text = data.userName
                        findViewById<TextView>(R.id.author_weekly_time).text = data.weeklyTime
                        // Clearing and then adding keeps the adapter's list reference. With 7 week
                        // entries, the list holds exactly those 7 and notifyInserted gets 7.
                        mList.clear()
                        mList.addAll(data.weekDataList)
                        notifyInserted(mAdapter, data.weekDataList.size)

                        // A null or empty fan list hides all three cards and shows the empty
                        // notice.
                        if (data.closeFansList.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.author_weekly_fans_empty).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.author_weekly_fans_top1_layout).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.author_weekly_fans_top2_layout).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.author_weekly_fans_top3_layout).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.author_weekly_fans_empty).visibility = View.GONE
                            // Only indices 0 to 2 have cards; a fourth or later fan matches no
                            // branch and is ignored. With two fans, only the first two cards are
                            // made visible here, and the third keeps its existing visibility.
                            data.closeFansList.forEachIndexed { index, closeFans ->
                                when (index) {
                                    // Each branch shows its card, opens that fan's user center on
                                    // tap, and loads an 80dp avatar with 16dp corners; the three
                                    // branches differ only in view ids.
                                    0 -> {
                                        findViewById<LinearLayout>(R.id.author_weekly_fans_top1_layout).visibility = View.VISIBLE
                                        findViewById<LinearLayout>(R.id.author_weekly_fans_top1_layout).setOnClickListener {
                                            PageUtils.jumpUserCenter(activity, closeFans.id)
                                        }
                                        GlideArms.with(activity).load(closeFans.avatar).apply(
                                                RequestOptions().override(dp2px(80))
                                                        .transform(CenterCrop(), RoundedCorners(dp2px(16))))
                                                .into(findViewById<ImageView>(R.id.author_weekly_fans_top1_avatar))
                                        findViewById<TextView>(R.id.author_weekly_fans_top1_name).text = closeFans.nickName
                                        // The count label is the fixed prefix followed by the
                                        // fan's remark field.
                                        findViewById<FontTextView>(R.id.author_weekly_fans_top1_count).text = "点赞数" + closeFans.remark
                                    }
                                    1 -> {
                                        findViewById<LinearLayout>(R.id.author_weekly_fans_top2_layout).visibility = View.VISIBLE
                                        findViewById<LinearLayout>(R.id.author_weekly_fans_top2_layout).setOnClickListener {
                                            PageUtils.jumpUserCenter(activity, closeFans.id)
                                        }
                                        GlideArms.with(activity).load(closeFans.avatar).apply(
                                                RequestOptions().override(dp2px(80))
                                                        .transform(CenterCrop(), RoundedCorners(dp2px(16))))
                                                .into(findViewById<ImageView>(R.id.author_weekly_fans_top2_avatar))
                                        findViewById<TextView>(R.id.author_weekly_fans_top2_name).text = closeFans.nickName
                                        findViewById<FontTextView>(R.id.author_weekly_fans_top2_count).text = "点赞数" + closeFans.remark
                                    }
                                    2 -> {
                                        findViewById<LinearLayout>(R.id.author_weekly_fans_top3_layout).visibility = View.VISIBLE
                                        findViewById<LinearLayout>(R.id.author_weekly_fans_top3_layout).setOnClickListener {
                                            PageUtils.jumpUserCenter(activity, closeFans.id)
                                        }
                                        GlideArms.with(activity).load(closeFans.avatar).apply(
                                                RequestOptions().override(dp2px(80))
                                                        .transform(CenterCrop(), RoundedCorners(dp2px(16))))
                                                .into(findViewById<ImageView>(R.id.author_weekly_fans_top3_avatar))
                                        findViewById<TextView>(R.id.author_weekly_fans_top3_name).text = closeFans.nickName
                                        findViewById<FontTextView>(R.id.author_weekly_fans_top3_count).text = "点赞数" + closeFans.remark
                                    }
                                }
                            }
                        }
                    }
                })
    }
}
