/*
 * Shows a product's replies in a list. initData must run first: it binds the adapter to the
 * RecyclerView, sets an empty view whose button opens the new-reply page, and registers this
 * fragment as the click listener. setData then takes a ProductDetail, copies its replies into the
 * adapter's backing list and rebuilds the footer. Item clicks open the reply detail page. Child
 * clicks open a profile, toggle praise over the network, or play a video full screen, and an
 * event-bus subscriber opens a photo browser.
 */
package com.dralania.mokeng.module.product.part

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.Product
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.video.JZMediaExo
import com.dralania.mokeng.app.video.ProxyCache
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.dralania.video.JzvdStd
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.Subscriber

class PDPartReplyFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private var productDetail: ProductDetail? = null
    private var product: Product? = null
    /**
     * The adapter is built over this exact list, so it is changed in place and never replaced.
     * Otherwise the adapter would keep showing the old list.
     */
    private val replyList by lazy { ArrayList<Reply>() }
    private val replyAdapter by lazy { InteractionReplyAdapter(replyList) }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.product_detail_part_reply, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {

        requireView().findViewById<RecyclerView>(R.id.product_detail_reply_recycler).run {
            layoutManager = LinearLayoutManager(activity)
            replyAdapter.bindToRecyclerView(this)
        }

        ArmsUtils.inflate(activity, R.layout.product_detail_item_reply_empty).run {
            findViewById<View>(R.id.product_detail_reply_btn).setOnClickListener {
                // product is read when the button is clicked, not when the view is inflated, so a
                // click before setData has run does nothing. KEY_URL gets protoId only when it is
                // non-blank and type is 3 or 0, or type is 1 with a nonzero userRole. For example,
                // type 1 with userRole 0 sends null.
                product?.let { updateItem ->
                    ARouter.getInstance().build("/PAGE/product/reply/new1")
                            .withString("KEY_ID", updateItem.id)
                            .withString("KEY_URL", if (updateItem.type == 3 || updateItem.type == 0 || (updateItem.type == 1 && updateItem.userRole != 0)) if (updateItem.protoId.isNullOrBlank()) null else updateItem.protoId else null)
                            .withInt("KEY_TYPE", 0)
                            .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            // The adapter shows this view whenever replyList is empty, so it needs no explicit
            // toggling in updateUI.
            replyAdapter.emptyView = this
        }
        replyAdapter.run {
            setOnItemChildClickListener(this@PDPartReplyFragment)
            onItemClickListener = this@PDPartReplyFragment
        }
    }

    override fun setData(data: Any?) {
        if (data is ProductDetail) {
            productDetail = data
            product = data.product
            // updateUI dereferences productDetail with !!, which is safe here only because it was
            // just assigned from a non-null ProductDetail.
            updateUI()
        }
    }

    private fun updateUI() {
        // Clearing and then refilling replaces the contents while keeping the list instance the
        // adapter holds.
        replyList.clear()
        replyList.addAll(productDetail!!.reply)
        // The "all replies" footer appears only when there is at least one reply. When the list is
        // empty, the else branch removes footers so only the empty view remains.
        if (replyList.size > 0) {
            ArmsUtils.inflate(activity, R.layout.product_detail_item_reply_footer).run {
                findViewById<View>(R.id.product_detail_reply_all).setOnClickListener {
                    product?.let {
                        ARouter.getInstance().build("/PAGE/product/reply")
                                .withString("KEY_NAME", it.name)
                                .withString("KEY_ID", it.id)
                                .withString("KEY_URL", if (it.type == 3 || it.type == 0 || (it.type == 1 && it.userRole != 0)) if (it.protoId.isNullOrBlank()) null else it.protoId else null)
                                .withInt("KEY_TYPE", 0)
                                .navigation()
                    }
                }
                replyAdapter.setFooterView(this)
            }
        } else {
            replyAdapter.removeAllFooterView()
        }
        // A full refresh is used because the whole list was replaced.
        replyAdapter.notifyDataSetChanged()
    }


    /**
     * Receives Reply objects posted on the event bus. Each picUrl becomes a LocalMedia, and URLs
     * ending in "gif" (any case) are marked image/gif. The browser opens at dynamicInfo.position.
     */
    @Subscriber
    fun showImageEvent(dynamicInfo: Reply) {
        activity?.let {
            PhotoBrowserActivity.start(it, arrayListOf<LocalMedia>().apply {
                dynamicInfo.picUrls.forEach {
                    val media = LocalMedia()
                    media.path = it
                    if (it.endsWith("gif", true)) {
                        media.mimeType = "image/gif"
                    }
                    add(media)
                }
            }, dynamicInfo.position)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // Avatar and name clicks both route through PageUtils with the reply's role, user id
            // and target id.
            R.id.reply_detail_item_avatar, R.id.reply_detail_item_name -> replyList[position].run { PageUtils.roleJumpRouter(activity, userRole, userId, publishTargetId) }
            R.id.reply_detail_item_praise_layout -> {
                // The request sends the reply id as targetId with type 0. The response is mapped
                // to true, so onNext only signals success, and the local state is changed after
                // the server call rather than before.
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                        .dynamicPraise(HashMap<String, Any>().apply {
                            this["targetId"] = replyList[position].id
                            this["type"] = 0
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { true }
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                            override fun onNext(bool: Boolean) {
                                super.onNext(bool)
                                // Toggle trace: isPraise 0 with praiseNum 5 starts the animation
                                // and becomes 6 with isPraise 1. isPraise 1 with praiseNum 5
                                // becomes 4 with isPraise 0. A count of 0 is never decremented
                                // below zero.
                                if (replyList[position].isPraise == 0) {
                                    replyList[position].playAnimation = true
                                    replyList[position].praiseNum++
                                } else if (replyList[position].praiseNum != 0) {
                                    replyList[position].praiseNum--
                                }
                                replyList[position].isPraise = if (replyList[position].isPraise != 0) 0 else 1
                                replyAdapter.notifyDataSetChanged()
                            }
                        })
            }
            // Plays the video of the reply being answered (targetReply), not this reply's own
            // video, through a URL from the proxy cache.
            R.id.reply_detail_item_superior_video -> {
                val proxy = ProxyCache.getInstance().proxy
                JzvdStd.startFullscreenDirectly(activity, JzvdStd::class.java, proxy.getProxyUrl((adapter.getItem(position) as Reply).targetReply.videoUrl), "", JZMediaExo::class.java)
            }
            R.id.reply_detail_item_video -> {
                val proxy = ProxyCache.getInstance().proxy
                JzvdStd.startFullscreenDirectly(activity, JzvdStd::class.java, proxy.getProxyUrl((adapter.getItem(position) as Reply).videoUrl), "", JZMediaExo::class.java)
            }
        }
    }

    /**
     * Passes the whole Reply object to the detail page. LoginNavigationCallbackImpl is supplied as
     * the navigation callback for this route.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ARouter.getInstance().build("/PAGE/product/reply/detail")
                .withObject("KEY_OBJECT", replyList[position])
                .navigation(activity, LoginNavigationCallbackImpl())
    }
}
