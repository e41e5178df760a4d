/*
 * Builds the screen where an author signs up for video earnings: it loads a list of sign-up
 * conditions into a RecyclerView and lets the user submit only when the conditions and the
 * agreement allow it. `initData` wires the header, the two agreement links and the submit button,
 * binds the adapter, and then calls `request`. `request` fills `mList`, which the adapter shares,
 * and raises the submit button's alpha to full when no loaded condition has `state` 0. The submit
 * click reads that same list, so an empty or not-yet-loaded list blocks nothing.
 */
package com.dralania.mokeng.module.author

import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.newversion.AuthorVideoCondition
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.author.adapter.AuthorVideoConditionAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class AuthorVideoSignUpActivity : MySupportActivity<IPresenter>() {

    override fun initView(savedInstanceState: Bundle?): Int =
            R.layout.author_video_sign_up_activity

    /**
     * Holds the conditions for both display and the submit check; `request` clears and refills
     * this one instance rather than replacing it.
     */
    private val mList: MutableList<AuthorVideoCondition> by lazy {
        ArrayList<AuthorVideoCondition>()
    }

    /**
     * The adapter is built over the same `mList` instance, so items added in `request` appear once
     * the adapter is notified.
     */
    private val mAdapter: AuthorVideoConditionAdapter by lazy {
        AuthorVideoConditionAdapter(mList)
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.header_title).text = "视频收益报名"
        // This link and the agreement link below open the same in-app web page through the router,
        // passing the address under `KEY_URL`.
        findViewById<TextView>(R.id.author_video_condition_rule).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.appsite.example/agreements/creatorVideo.html")
                    .navigation()
        }
        findViewById<TextView>(R.id.author_video_condition_agreement).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.appsite.example/agreements/creatorVideo.html")
                    .navigation()
        }
        // The alpha set in `request` only changes how the button looks, so every click goes
        // through the checks here in order: unmet conditions first, then the agreement checkbox,
        // then the network call.
        findViewById<TextView>(R.id.author_video_condition_btn).setOnClickListener {

            // A `state` of 0 marks an unmet condition; the first one found shows a toast and stops
            // the click.
            mList.firstOrNull { it.state == 0 }?.apply {
                showToast(this@AuthorVideoSignUpActivity, "有条件不满足")
                return@setOnClickListener
            }

            if (!findViewById<CheckBox>(R.id.author_video_condition_check_agreement).isChecked) {
                showToast(this@AuthorVideoSignUpActivity, "请先同意协议")
                return@setOnClickListener
            }

            // On success the screen shows a toast and closes; failures go to the error handler
            // passed to `ProgressSubscriber`.
            repositoryManager.obtainRetrofitService(TopicService::class.java)
                    .authorVideoSignUp()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                        override fun onNext(t: Any) {
                            showToast(this@AuthorVideoSignUpActivity, "报名成功")
                            finish()
                        }
                    })
        }
        findViewById<RecyclerView>(R.id.author_video_condition_recycler).layoutManager = LinearLayoutManager(activity)
        // The layout manager is set above before the adapter is bound to the same RecyclerView.
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.author_video_condition_recycler))
        // Loading starts only after binding, so the update in `onNext` reaches an adapter that is
        // already attached.
        request()
    }

    /**
     * Fetches the conditions on the IO scheduler, then unwraps `result` on the main thread, which
     * lets `onNext` touch views directly.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(TopicService::class.java)
                .authorVideoSignUpCondition()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .subscribe(object : ErrorHandleSubscriber<List<AuthorVideoCondition>>(errorHandler) {
                    override fun onNext(data: List<AuthorVideoCondition>) {
                        mList.clear()
                        mList.addAll(data)
                        // The count passed is the size of the new data, because the list was
                        // cleared just before it was refilled.
                        mAdapter.notifyInserted(data.size)
                        // the button stays dimmed while any condition is unmet
                        mList.firstOrNull { it.state == 0 }?.apply {
                            return@onNext
                        }
                        // This line runs only when no condition has `state` 0, including when the
                        // list is empty.
                        findViewById<TextView>(R.id.author_video_condition_btn).alpha = 1F
                    }
                })
    }
}
