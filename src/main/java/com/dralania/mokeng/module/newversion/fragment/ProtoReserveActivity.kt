/*
 * Shows the reservable SKUs of one prototype, identified by protoId, under its picture protoPic,
 * and lets the user pick one to reserve. initData sets up the list, pull-to-refresh and the image
 * preview. Every onResume and every "ReserveSuccess" event call getList, which fetches the
 * prototype, stamps its Sku rows with parent data and replaces mList. Tapping an eligible Sku
 * toggles a single selection and shows the bottom bar, whose button opens ProtoReserveDialog for
 * that Sku. protoId must be set before onResume triggers the first fetch.
 */
package com.dralania.mokeng.module.newversion.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.ReserveState
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.bean.ProtoReserve
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration2
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.adapter.ProtoReserveAdapter1
import com.dralania.mokeng.module.newversion.dialog.ProtoReserveDialog
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.product_activity_opreate_reserve.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class ProtoReserveActivity : MySupportActivity<IPresenter>(),
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Sent as the request id, copied onto every loaded Sku, and passed into the chat product card.
     */
    @Autowired(name = "KEY_ID") lateinit var protoId: String
    /**
     * Shown as the header thumbnail and opened full-size when the thumbnail is tapped.
     */
    @Autowired(name = "KEY_URL") lateinit var protoPic: String

    /**
     * Stays true only until the first onResume, so only the first load passes true to getList.
     */
    private var mFirst = true
    /**
     * Shared with the adapter; getList refills this same list in place and then calls
     * notifyDataSetChanged.
     */
    private val mList by lazy { mutableListOf<Sku>() }
    private val mAdapter by lazy { ProtoReserveAdapter1(mList) }

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = "预留"
        header_left.setOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(SpacingItemDecoration2(dp2px(12)))
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.emptyView = EmptyView(activity).also {
            it.setImage(R.mipmap.ic_default_order_form)
            it.setMsg(resources.getString(R.string.no_data))
        }
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        // getList has no paging, so only pull-to-refresh is enabled.
        swipeRefresh.setEnableLoadMore(false)
        swipeRefresh.setOnRefreshListener {
            getList()
        }
        GlideArms.with(activity).load(protoPic)
            .apply(RequestOptions().override(dp2px(64)).transform(CenterCrop(), RoundedCorners(dp2px(8))))
            .into(image)
        image.setOnClickListener {
            val media = LocalMedia()
            media.path = protoPic
            PhotoBrowserActivity.start(activity, media)
        }
        price.visibility = View.GONE // 不显示
        // Opens the dialog for the first selected Sku. onItemClick keeps at most one Sku selected,
        // and with none selected this tap does nothing.
        bottom_text.setOnClickListener {
            for (sku in mList) {
                if (sku.selected) {
                    val dialog = ProtoReserveDialog.newInstance(sku)
                    dialog.show(supportFragmentManager, "Dialog_Proto_Reserve")
                    break
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the list; only the first one passes true.
        getList(mFirst)
        mFirst = false
    }

    /**
     * The event bus also calls this on the "ReserveSuccess" tag, so a finished reservation reloads
     * the list.
     */
    @Subscriber(tag = "ReserveSuccess")
    fun getList(expandFirst: Boolean = true) {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .protoTypeReserve(protoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // This map and the next run on the main thread, because they come after observeOn.
                it.result
            }.map {
                // 如果返回的数据为空，则直接返回
                if (it.isEmpty()) return@map mutableListOf<Sku>()
                // Only the first prototype in the result is used; any further entries are ignored.
                val dto = it[0]
                // 如果列表为空，则直接返回
                if (dto.skuList.isNullOrEmpty()) return@map mutableListOf<Sku>()
                // 遍历列表
                dto.skuList.forEach {
                    // Copies the parent's name, id and state onto each Sku, because onItemClick
                    // reads state and the dialog receives only the Sku.
                    it.productName = dto.name
                    it.productId = dto.id
                    it.state = dto.state
                    it.protoId = protoId
                }
                // 设置最后一行
                dto.skuList.let { skuList: List<Sku> -> skuList.last().last = true }
                // The response's own list is returned, with its Sku objects changed in place and
                // the final one flagged as last.
                dto.skuList
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<Sku>>(errorHandler) {
                override fun onNext(t: List<Sku>) {
                    // The list is cleared before adding, so a refresh never duplicates rows. The
                    // bottom bar is hidden after every load, so the reserve button shows only
                    // after a new tap.
                    mList.clear()
                    mList.addAll(t)
                    mAdapter.notifyDataSetChanged()
                    // The flag tells the refresh view whether the load succeeded; onError passes
                    // false.
                    swipeRefresh?.hideLoading(true)
                    AnimUtils.showOrGone(bottom_layout, false)
                }
                override fun onError(t: Throwable) {
                    swipeRefresh?.hideLoading(false)
                    super.onError(t)
                }
            })
    }

    /**
     * 子控件点击事件
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item aborts with an error toast before any cast is tried.
        if (adapter.getItem(position) == null) {
            showToast(R.string.date_error)
            return
        }
        // Only the chat button is handled, and its row is read as a ProtoReserve.
        if (view.id == R.id.proto_reserve_item_chat) {
            val data = adapter.getItem(position) as ProtoReserve
            // A missing cached UserInfo means nobody is logged in, so login starts and the tap
            // ends.
            val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
            if (userInfo == null) {
                LoginNavigationCallbackImpl.login()
                return
            }
            // A user never opens a chat with themselves.
            if (userInfo.id == data.userId) return
            // 去聊天页
            PageUtils.jumpChat(activity, data.userId, data.userName, ConversationProduct(protoId, data.name, data.presentPrice, data.coverPic, 4))
        }
    }

    /**
     * item点击事件
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null) {
            showToast(R.string.date_error)
            return
        }
        val data = adapter.getItem(position)
        if (data is ProtoReserve) {
            val protoReserveData = adapter.getItem(position) as ProtoReserve
        } else if (data is Sku) {
            val item = adapter.getItem(position) as Sku
            // Only a Sku with state 5 and reserve state NotShow is selectable; any other tap
            // returns with nothing changed.
            if (item.state != 5 || item.reserveState != ReserveState.NotShow) return
            val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
            if (userInfo == null) {
                LoginNavigationCallbackImpl.login()
                return
            }
            // 选者的项是 moc 商品，且自己不是黑卡会员
            if (item.isSuperVip == 1 && userInfo.superVip != 1) {
                // This runs for a Sku with isSuperVip 1 when the user's superVip is not 1. The
                // dialog's listener opens the VIP centre page, and the selection is left
                // unchanged.
                if (activity == null) return
                // 当前为 前卡客户，并且要预留 moc商品，不能操作
                MessageDialog.Builder(activity)
                    .setTitle(R.string.moc_black_card_limit)
                    .setMessage(R.string.moc_black_card_limit_tips)
                    .setListener {
                        ARouter.getInstance().build("/PAGE/vip/center").navigation(activity, LoginNavigationCallbackImpl())
                    }.show()
                return
            }

            bottom_text.text = "预留"

            var isSelected = false

            // Rows are matched by id. For example, if A is selected and the user taps B, A becomes
            // false, B becomes true and isSelected is true. Tapping B again sets B to false and
            // isSelected to false, which hides the bar.
            mList.forEach {
                if (it.id != item.id) {
                    it.selected = false
                } else {
                    it.selected = !it.selected
                    isSelected = it.selected
                }
            }
            mAdapter.notifyDataSetChanged()
            AnimUtils.showOrGone(bottom_layout, isSelected)
        }
    }

    /**
     * Supplies the layout resource id for this screen.
     */
    override fun initView(savedInstanceState: Bundle?) = R.layout.product_activity_opreate_reserve
}
