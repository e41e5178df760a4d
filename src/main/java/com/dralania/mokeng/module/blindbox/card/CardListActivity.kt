/*
 * Shows a card album for the album id in id, with a flow of selectable type chips above a
 * four-column card grid and counters of owned and total cards. initFilter loads the chip types
 * once. request reloads the card list on every resume and on every chip tap, and passes the chosen
 * type when a chip is selected. Each list response also stores pId, which the three action buttons
 * forward to the same action page; the buttons differ only in KEY_TYPE. Tapping a card opens its
 * detail page.
 */
package com.dralania.mokeng.module.blindbox.card

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.CardListInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.FlowLayoutManager
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.FlowSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.CardAdapter
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter1
import com.dralania.mokeng.widget.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.card_list_activity.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class CardListActivity : MySupportActivity<IPresenter>() {

    @Autowired(name = "KEY_ID")
    lateinit var id: String

    /**
     * Null until the first list response arrives; a button tapped before then forwards a null
     * KEY_ID.
     */
    private var pId: String? = null

    /**
     * The sentinel "-1" means no type filter; any other value is the id of the selected chip and
     * is sent as "type".
     */
    private var mType: String = "-1"

    private val mList: MutableList<LuckType> by lazy { ArrayList() }
    private val mAdapter: CardAdapter by lazy { CardAdapter(mList) }
    private val typeAdapter: MoliTypeAdapter1 by lazy { MoliTypeAdapter1(typeList) }
    private val typeList: MutableList<AuctionProductType> by lazy { ArrayList() }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.card_list_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        // id stays uninitialized when nothing assigned it, so an absent or empty album id closes
        // the screen before any view or request is set up.
        if (!::id.isInitialized || id.isEmpty()) {
            finish()
            return
        }

        header_left.setOnClickListener { finish() }
        header_title.text = "卡册"

        card_list_filter_recycler.layoutManager = FlowLayoutManager()
        card_list_filter_recycler.addItemDecoration(FlowSpacingItemDecoration(dp2px(8)))
        typeAdapter.bindToRecyclerView(card_list_filter_recycler)
        // Single selection; tapping the selected type again clears the filter
        typeAdapter.setOnItemClickListener { _, _, i ->
            mType = "-1"
            // Example: with chip 1 selected, tapping chip 1 deselects it and leaves mType at "-1";
            // tapping chip 2 instead deselects chip 1, selects chip 2 and sets mType to chip 2's
            // id.
            typeList.forEachIndexed { index, type ->
                if (index != i) {
                    type.selected = false
                } else {
                    type.selected = !type.selected
                    if (type.selected) {
                        mType = type.id
                    }
                }
            }
            // The whole chip row is redrawn because one tap may change two chips at once.
            typeAdapter.notifyDataSetChanged()
            request()
        }

        card_list_recycler.layoutManager = GridLayoutManager(activity, 4)
        mAdapter.bindToRecyclerView(card_list_recycler)
        mAdapter.setEmptyView(EmptyView(activity))

        mAdapter.setOnItemChildClickListener { _, _, i ->
            PageUtils.jumpCardDetail(activity, mList[i].id)
        }

        card_detail_btn1.setOnClickListener {
            ARouter.getInstance().build("/PAGE/blindBox/card/action")
                .withInt("KEY_TYPE", 0)
                .withString("KEY_ID", pId)
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        card_detail_btn2.setOnClickListener {
            ARouter.getInstance().build("/PAGE/blindBox/card/action")
                .withInt("KEY_TYPE", 1)
                .withString("KEY_ID", pId)
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        card_detail_btn3.setOnClickListener {
            ARouter.getInstance().build("/PAGE/blindBox/card/action")
                .withInt("KEY_TYPE", 2)
                .withString("KEY_ID", pId)
                .navigation(activity, LoginNavigationCallbackImpl())
        }

        initFilter()
    }

    /**
     * The list is fetched here, so it is refreshed each time the screen comes back to the
     * foreground, such as after returning from a detail or action page.
     */
    override fun onResume() {
        super.onResume()

        request()
    }

    private fun initFilter() {
        (repositoryManager.obtainRetrofitService(OrderService::class.java)
            .cardListClassify(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this)))
            .subscribe(object : ErrorHandleSubscriber<List<AuctionProductType>>(errorHandler) {
                override fun onNext(t: List<AuctionProductType>) {
                    // The chip list is replaced, not appended to, so it starts over with the
                    // server's types.
                    typeList.clear()
                    typeList.addAll(t)
                    typeAdapter.notifyInserted(t.size)
                }
            })
    }

    private fun request() {
        // The body always carries pId and scene 1 and adds type only when a chip is selected; for
        // example, mType "7" gives {pId=id, scene=1, type=7}.
        repositoryManager.obtainRetrofitService(OrderService::class.java)
            .cardList(mutableMapOf<String, Any>("pId" to id, "scene" to 1).apply { if (mType != "-1") put("type", mType) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<CardListInfo>(errorHandler) {
                override fun onNext(t: CardListInfo) {
                    // Each response replaces the grid's contents, then refreshes pId and the owned
                    // and total counters shown above the grid.
                    mList.clear()
                    mList.addAll(t.cardList)
                    mAdapter.notifyInserted(t.cardList.size)
                    pId = t.pId
                    card_list_have_card.text = "${t.haveCardNum}"
                    card_list_card_num.text = "${t.cardNum}"
                }
            })
    }
}
