/*
 * Shows a paged, searchable list of Topic items fetched from TopicService, with the title, tips
 * and search box chosen by type. initData wires the views and starts the first load. After that,
 * search-text changes and the load-more listener both call page.loadPage, whose load override
 * sends the current page, size, type and keyword. Results arrive on the main thread in mList, the
 * same list the adapter was built over, so each response refills or extends it and the adapter is
 * told to redraw. type and tips are read in initData, so they must hold the intent values by then.
 */
package com.dralania.mokeng.module.dynamic

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.dynamic.adapter.InteractionAllTopicAdapter
import com.dralania.mokeng.widget.EmptyView

import com.dralania.mokeng.R
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.data.api.service.TopicService
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.interaction_all_topic_activity.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class InteractionAllTopicActivity : MySupportActivity<IPresenter>() {
    /**
     * Filled from the KEY_TYPE extra. A value of 2 shows the tips view and a fixed title and hides
     * search; any other value shows the search box.
     */
    @JvmField
    var type = 0

    /**
     * Filled from the KEY_ATTACH extra. It is visible only when type is 2, and its 《…》 part is
     * made clickable.
     */
    @JvmField
    var tips: String? = null

    /**
     * This list is shared with mAdapter: changing it and then calling notifyDataSetChanged is how
     * the screen updates.
     */
    internal val mList by lazy { mutableListOf<Topic>() }
    internal val mAdapter by lazy { InteractionAllTopicAdapter(mList) }
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(page: Int, size: Int) {
                // The keyword is read from the search box when the request is built, so every
                // load, including load-more pages, uses the text as it is at that moment.
                val map = hashMapOf<String, Any>(
                    "pageNumber" to page,
                    "pageSize" to size,
                    "type" to type,
                    "keyword" to interaction_topic_search.text.toString()
                )
                // The request runs on the io scheduler and delivers on the main thread, and
                // bindToLifecycle ties the subscription to this activity.
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                    .topicList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle<List<Topic>>(this@InteractionAllTopicActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<Topic>>(errorHandler) {
                        override fun onNext(topicList: List<Topic>) {
                            // Only a first-page response replaces the list; later pages append.
                            // For example, 20 items and then 12 more leave 32.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(topicList)
                            mAdapter.notifyDataSetChanged()
                            // With pageSize 20, a 12-item response passes true (12 < 20), while a
                            // full 20-item response passes false.
                            swipeRefresh?.hideLoading(topicList.size < pageSize)
                            // An empty response reports false to finishLoad; any non-empty
                            // response reports true.
                            this@InteractionAllTopicActivity.page.finishLoad(!topicList.isEmpty())
                        }

                        override fun onError(t: Throwable) {
                            // The pager and the refresh layout are updated before the error
                            // handler gets the throwable.
                            this@InteractionAllTopicActivity.page.finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            this@InteractionAllTopicActivity.page.finishLoad()
                            swipeRefresh?.hideLoading(false)
                        }
                    })
            }
        }.apply { pageSize = 20 }
    }


    override fun initView(savedInstanceState: Bundle?): Int = R.layout.interaction_all_topic_activity

    override fun initData(savedInstanceState: Bundle?) {
        // Type 2 gets a fixed title; every other type gets the all_topic string.
        header_title.text = if (type == 2) "本月话题" else getString(R.string.all_topic)
        header_left.setOnClickListener { finish() }
        // Null or empty tips are skipped, so the tips view keeps its laid-out text.
        tips?.takeIf { it.isNotEmpty() }?.also { s ->
            interaction_topic_tips.movementMethod = LinkMovementMethod.getInstance()
            val spannableString = SpannableString(s)
            val clickIndex = s.indexOf('《')
            val clickable = Clickable(View.OnClickListener { view ->
                ARouter.getInstance()
                    .build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.company.example/agreements/creator.html")
                    .navigation()
            })
            // the text between the first 《 and the last 》 opens the agreement page
            spannableString.setSpan(clickable, clickIndex, s.lastIndexOf('》') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            interaction_topic_tips.text = spannableString
        }
        interaction_topic_tips.visibility = if (type == 2) View.VISIBLE else View.GONE
        interaction_topic_search.visibility = if (type != 2) View.VISIBLE else View.GONE
        interaction_topic_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit reloads through loadPage(true), the same call as the initial load, so
                // results follow the typed keyword.
                page.loadPage(true)
            }
        })

        interaction_topic_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(interaction_topic_recycler)
        // The adapter shows this view when mList is empty.
        mAdapter.emptyView = EmptyView(activity).apply { setMsg(getString(R.string.no_topic)) }
        // Items that are not a Topic are ignored; a Topic is passed whole as KEY_OBJECT to the
        // topic detail route.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as? Topic)?.also {
                ARouter.getInstance().build("/PAGE/dynamic/detail/topic").withObject("KEY_OBJECT", it).navigation()
            }
        }

        // Pull-to-refresh is turned off, so further pages come only from load-more through
        // loadPage(false).
        swipeRefresh.setEnableRefresh(false)
        swipeRefresh.setOnLoadMoreListener {
            page.loadPage(false)
        }

        // The first load starts only after the views, adapter and listeners are in place.
        page.loadPage(true)
    }

    /**
     * This span forwards taps to the given listener and draws its text in a fixed color without an
     * underline.
     */
    private class Clickable(listener: View.OnClickListener?) : ClickableSpan() {
        private val mListener: View.OnClickListener? = listener

        override fun onClick(v: View) {
            mListener?.onClick(v)
        }

        override fun updateDrawState(ds: TextPaint) {
            // The super call applies the default link style first, so the color and underline set
            // after it take precedence.
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#3E92DF")
            ds.isUnderlineText = false
        }
    }
}
