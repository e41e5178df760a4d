/*
 * Lets the user search topics by keyword and pick one, posting the choice as a TopicEvent and
 * closing the screen. Each text edit reloads the first page through the paging helper, whose load
 * queries the topic list service, may prepend the typed keyword as a new topic, and fills the list
 * the adapter shows. Load-more asks for later pages, and pull-to-refresh is off. Picking a
 * new-topic entry first creates it on the server, so the posted event carries the server's id,
 * while an existing topic is posted at once.
 */
package com.dralania.mokeng.module.dynamic

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.event.newversion.TopicEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.dynamic.adapter.InteractionNewTopicAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.interaction_new_topic_activity.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

class InteractionNewTopicActivity : MySupportActivity<IPresenter>() {

    /**
     * The adapter holds this same list, so loads clear or append to it in place and then notify
     * the adapter.
     */
    val mList: MutableList<Topic> by lazy { ArrayList<Topic>() }
    val mAdapter by lazy { InteractionNewTopicAdapter(mList) }
    /**
     * With pageSize 20, a page of 12 results passes true to hideLoading and a full page of 20
     * passes false.
     */
    val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // The keyword is read once when the request starts, so onNext can compare it with
                // the text typed by the time the response arrives.
                val keyword = interaction_topic_search.text.toString()
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = size
                params["keyword"] = keyword

                repositoryManager.obtainRetrofitService(TopicService::class.java)
                        .topicList(params).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { paging -> paging.result as MutableList<Topic> }
                        .map {
                            // On the first page, offer the typed keyword as a new topic unless it already exists
                            if (isFirstPage && keyword.isNotEmpty()) {
                                // For keyword "cat", the results ["cats", "cat"] come back
                                // unchanged, while ["cats"] becomes a new "cat" entry with an
                                // empty id, then "cats". The inserted entry counts toward the size
                                // checked against pageSize.
                                for (t in it) {
                                    if (t.name == keyword) {
                                        return@map it
                                    }
                                }
                                it.add(0, Topic("", keyword, newTopic = true))
                            }
                            return@map it
                        }
                        .compose<List<Topic>>(RxLifecycleUtils.bindToLifecycle<List<Topic>>(this@InteractionNewTopicActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<Topic>>(errorHandler) {
                            override fun onNext(t: List<Topic>) {
                                // A response for a keyword that is no longer typed is dropped.
                                if (keyword != interaction_topic_search.text.toString()) return
                                // The first page replaces the list and later pages append to it.
                                if (isFirstPage) mList.clear()
                                mList.addAll(t)
                                mAdapter.notifyDataSetChanged()
                                swipeRefresh?.hideLoading(t.size < pageSize)
                                finishLoad(t.isNotEmpty())
                            }

                            // A failure reports an unsuccessful load to the pager and stops the
                            // loading indicator before the error handler runs.
                            override fun onError(t: Throwable) {
                                finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }

                            // On success this runs after onNext, so finishLoad is called a second
                            // time, now with its default argument.
                            override fun onComplete() {
                                super.onComplete()
                                finishLoad()
                                swipeRefresh?.hideLoading(false)
                            }
                        })
            }
        }.apply { pageSize = 20 }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.interaction_new_topic_activity
    }

    override fun initOrientation() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        interaction_topic_cancel.setOnClickListener { finish() }
        interaction_topic_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(interaction_topic_recycler)
        // Items that are not a Topic are ignored by the safe cast.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? Topic)?.let {
                if (it.newTopic) { //如果是自定义的新增，要先掉新增接口后
                    // The create call sends only the name, and the Topic it returns supplies the
                    // id for the event.
                    repositoryManager.obtainRetrofitService(TopicService::class.java)
                            .topicNew(it.name)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { t -> t.result }
                            .compose<Topic>(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ProgressSubscriber<Topic>(activity, errorHandler) {
                                override fun onNext(t: Topic) {
                                    super.onNext(t)
                                    // The screen closes only after creation succeeds, so on
                                    // failure it stays open and the user can try again.
                                    EventBus.getDefault().post(TopicEvent(t.id, t.name))
                                    finish()
                                }
                            })
                } else {
                    EventBus.getDefault().post(TopicEvent(it.id, it.name))
                    finish()
                }
            }
        }
        // Every edit, clearing the field included, reloads from the first page. Responses to older
        // keywords are dropped in onNext.
        interaction_topic_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                page.loadPage(true)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Only load-more is enabled, and first-page loads come from text changes and the initial
        // call below.
        swipeRefresh.setEnableRefresh(false)
        swipeRefresh.setOnLoadMoreListener { page.loadPage(false) }
        // The first load runs with an empty keyword, so no new-topic entry is prepended.
        page.loadPage(true)
    }
}
