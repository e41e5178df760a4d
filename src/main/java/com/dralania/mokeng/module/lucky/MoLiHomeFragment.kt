/*
 * Shows a screen with a header about the current top user, a horizontal strip of recommended
 * items, a row of category chips and a two-column paged grid. initData wires the views and must
 * run before the first loads, because LuckPageLoader writes into mList and mAdapter and looks up
 * the refresh layout. The grid's query lives in map: sort is set once, classifyIds follows the
 * chosen chip, and the loader adds paging values. request fills the header and strip, and classify
 * fills the chips. Pull-to-refresh reloads the grid and header, and fetches categories again only
 * when none are loaded.
 */
package com.dralania.mokeng.module.lucky

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.ProductType
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.LuckListInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration1
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter
import com.dralania.mokeng.module.product.adapter.MoLiReCommentAdapter
import com.dralania.mokeng.widget.avatarview.CropCircleTransformation
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class MoLiHomeFragment : MySupportFragment<IPresenter?>() {
    private var mInfo: LuckListInfo? = null

    /**
     * Owned here but cleared and filled by LuckPageLoader; the adapter holds this same list, so
     * changes show only after a notify call.
     */
    internal val mList: MutableList<CommentProduct> by lazy { ArrayList<CommentProduct>() }
    internal val mAdapter: CommentProductAdapter by lazy { CommentProductAdapter(mList) }
    /**
     * Filled by request; whether it is empty decides if later refreshes replace the strip or keep
     * it.
     */
    internal val mReCommentList: MutableList<LuckInfo> by lazy { ArrayList<LuckInfo>() }
    internal val mReCommentAdapter: MoLiReCommentAdapter by lazy { MoLiReCommentAdapter(mReCommentList) }
    /**
     * Lazy, so it can refer to typeList declared below; the adapter and the chip click handler
     * share that list.
     */
    private val typeAdapter: MoliTypeAdapter by lazy { MoliTypeAdapter(typeList) }
    private val typeList: MutableList<AuctionProductType> by lazy { ArrayList<AuctionProductType>() }
    /**
     * True until the first onResume, so request gets false on the first resume and true on every
     * later one.
     */
    private var first: Boolean = true

    /**
     * Query parameters for the grid, read by LuckPageLoader on every load; a key stays in place
     * across loads until it is removed.
     */
    internal val map: MutableMap<String, Any> by lazy { HashMap<String, Any>() }
    internal val page: IPage by lazy { LuckPageLoader(this) }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.moli_fragment_home, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.ranking).setOnClickListener{
            ARouter.getInstance().build("/PAGE/ranking").navigation(activity, LoginNavigationCallbackImpl())
        }
        requireView().findViewById<TextView>(R.id.customer_service).setOnClickListener{
            activity?.let { it1 -> WeiXinHelper.customerService(it1) }
        }
        requireView().findViewById<TextView>(R.id.bounty_king_rule).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.app.example/agreements/mlsKingRule.html").navigation()
        }

        requireView().findViewById<RecyclerView>(R.id.moli_list_recomment_recycler).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.moli_list_recomment_recycler)
            .addItemDecoration(HorizontalSpacingItemDecoration1(dp2px(16),dp2px(20)))
        mReCommentAdapter.bindToRecyclerView(requireView().findViewById(R.id.moli_list_recomment_recycler))
        // Opens the tapped item with jumpTree when its type is ProductType.Tree and with jumpLuck
        // otherwise, passing the item id.
        mReCommentAdapter.setOnItemClickListener { _, _, position ->
            if (mReCommentAdapter.getItem(position).type == ProductType.Tree) {
                PageUtils.jumpTree(activity, mReCommentAdapter.getItem(position).id)
            } else {
                PageUtils.jumpLuck(activity, mReCommentAdapter.getItem(position).id)
            }
        }

        // initBottom binds mAdapter and sets the refresh listener, so it has to run before the
        // first page load below.
        initBottom()

        requireView().findViewById<RecyclerView>(R.id.moli_type_recycler).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        typeAdapter.bindToRecyclerView(requireView().findViewById(R.id.moli_type_recycler))
        typeAdapter.setOnItemClickListener { _, _, position ->
            if (typeList[position].selected) {
                return@setOnItemClickListener
            }
            // Single selection: only the tapped chip ends up selected.
            typeList.forEachIndexed { index, auctionProductType ->
                auctionProductType.selected = index == position
            }
            typeAdapter.notifyDataSetChanged()
            // Removed first so that, when no chip is selected, the query carries no category
            // filter.
            map.remove("classifyIds")
            val sb = StringBuilder()
            typeList.forEach { type->
                if (type.selected) {
                    sb.append(type.id)
                    sb.append(",")
                }
            }
            // Selected ids are joined with commas and the trailing one is dropped: a selected id
            // 12 gives "12," and then "12".
            if (sb.isNotEmpty()) {
                map["classifyIds"] = sb.toString().substringBeforeLast(",")
            }
            // Restarts the grid at the first page, so rows for the new filter replace the old
            // ones.
            page.loadPage(true)
        }
        classify()

        // Set before the first load, so every grid request carries it.
        map["sort"] = 5
        page.loadPage(true)
    }


    /**
     * Fetches the category chips; the mapper turns the response into a type list, which then
     * replaces typeList completely.
     */
    private fun classify() {
        repositoryManager
            .obtainRetrofitService(ProductService::class.java)
            .moLiClassify(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(MoLiClassifyMapper)
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<List<AuctionProductType>>(activity, errorHandler) {
                override fun onNext(info: List<AuctionProductType>) {
                    // The parent subscriber is called before the list is replaced.
                    super.onNext(info)
                    typeList.clear()
                    typeList.addAll(info)
                    typeAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * The first resume loads the header and strip fully; later resumes pass true, so an existing
     * strip is kept and only the header is updated.
     */
    override fun onResume() {
        super.onResume()
        request(!first)
        first = false
    }

    private fun initBottom() {
        // Two vertical columns with gap handling off, so items are not moved between columns after
        // layout.
        val manager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        // Guarded so that a second call does not add another spacing decoration on top of the
        // first.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                GridSpacingItemDecoration3(
                    dp2px(8),
                    dp2px(8)
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // With no item animator, appended pages show up without change animations.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(40)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(MoLiScrollListener(manager))
        // Requests the next page through the same loader as load-more, with 5 passed as the
        // preload threshold.
        addOnPreloadListener(requireView().findViewById<RecyclerView>(R.id.recyclerView), 5) { page.loadPage(false) }
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        mAdapter.setEmptyView(EmptyView(mContext))
        // Each grid row's action is chosen by AdapterDataFactory from the item at that position.
        mAdapter.setOnItemClickListener { _, _, position ->
            AdapterDataFactory.doAction(activity, mList[position])
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Reloads the grid from its first page and refreshes the header; the strip is
                // replaced only when it is still empty.
                page.loadPage(true)
                request(mReCommentList.isNotEmpty())

                // Categories are requested again only when no chips are loaded.
                if (typeList.isEmpty()) {
                    classify()
                }
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                page.loadPage(false)
            }
        })
    }
    /**
     * Loads the header info and the recommendation strip. When refresh is true and the strip
     * already has items, only the header views change; otherwise the strip is replaced by
     * info.productList.
     */
    private fun request(refresh: Boolean) {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .moLiListInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this@MoLiHomeFragment))
            .subscribe(object : ErrorHandleSubscriber<LuckListInfo>(errorHandler) {
                @SuppressLint("SetTextI18n")
                override fun onNext(info: LuckListInfo) {
                    mInfo = info

                    // With a top user, shows that user's avatar cropped to a 44dp circle and a
                    // name line; without one, shows a default avatar and fixed placeholder texts.
                    info.kingUser?.also {
                        GlideArms.with(mContext)
                            .load(it.avatar)
                            .apply(RequestOptions().override(dp2px(44)).transform(CropCircleTransformation(context)))
                            .into(requireView().findViewById<ImageView>(R.id.bounty_king_avatar))

                        val string = SpannableString("大Boss  ${it.nickName}")
                        // Colors indices 0 to 5, which are the five characters of the fixed prefix
                        // before the two spaces, so the nickname keeps the default color.
                        string.setSpan(ForegroundColorSpan(Color.parseColor("#FFB700")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        requireView().findViewById<TextView>(R.id.bounty_king_name).text = string

                        requireView().findViewById<TextView>(R.id.bounty_king_remark).text = it.remark
                    } ?: run {
                        GlideArms.with(mContext)
                            .load(R.mipmap.ic_default_avatar)
                            .apply(RequestOptions().override(dp2px(44)).transform(CropCircleTransformation(context)))
                            .into(requireView().findViewById<ImageView>(R.id.bounty_king_avatar))

                        requireView().findViewById<TextView>(R.id.bounty_king_name).text = "虚位以待"

                        requireView().findViewById<TextView>(R.id.bounty_king_remark).text = "成为新的Boss获取海量欧气币"
                    }

                    // Leaves the strip untouched on a refresh that finds it already filled; the
                    // header above has been updated either way.
                    if (refresh && mReCommentList.isNotEmpty()) {
                        return
                    }
                    mReCommentList.clear()
                    mReCommentList.addAll(info.productList)

                    mReCommentAdapter.notifyInserted(info.productList.size)
                    // Scrolls to ten thousand times the item count: 3 items give position 30000.
                    requireView().findViewById<RecyclerView>(R.id.moli_list_recomment_recycler).scrollToPosition(mReCommentList.size * 10000)
                }
            })
    }

    companion object {
        fun newInstance(): MoLiHomeFragment {
            return MoLiHomeFragment()
        }
    }
}
