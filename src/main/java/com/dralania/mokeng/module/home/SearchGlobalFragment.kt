/*
 * Shows one category of global search results, picked by the integer type passed to newInstance,
 * in a list that initAdapter binds to that type's adapter and layout. Search input arrives through
 * setData, which stores it as newSearch and runs lazyLoadData to ask the presenter for results
 * unless the text repeats the last completed search. The presenter sends pages back through the
 * update methods, which refill or extend the product lists, and three of them log the page reached
 * with SearchPoint. hideLoading() hides the spinner and marks newSearch as completed in oldSearch,
 * and the presenter also takes refresh, load-more and item clicks.
 */
package com.dralania.mokeng.module.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.SearchType
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.ProductInfo
import com.dralania.mokeng.app.data.entity.SearchContent
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.event.newversion.SearchRecordEventPage
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.SearchPoint
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.module.home.adapter.SearchAgentAdapter
import com.dralania.mokeng.module.home.adapter.SearchLuckAdapter
import com.dralania.mokeng.module.home.adapter.SearchStudioAdapter
import com.dralania.mokeng.module.home.di.DaggerSearchGlobalComponent
import com.dralania.mokeng.module.home.di.SearchGlobalContract
import com.dralania.mokeng.module.home.di.SearchGlobalPresenter
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter1
import com.dralania.mokeng.module.interaction.adapter.ExpertAdapter
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter3
import com.dralania.mokeng.widget.EmptyView
import kotlinx.android.synthetic.main.search_activity_layout_recycler.*
import javax.inject.Inject

class SearchGlobalFragment : MySupportFragment<SearchGlobalPresenter>(), SearchGlobalContract.View {

    /**
     * Injected adapters for the non-product types; initAdapter binds only the one matching
     * searchType, so the others stay unbound in this instance.
     */
    @Inject
    lateinit var mInteractionAdapter: InteractionAdapter3
    @Inject
    lateinit var mCircleAdapter: CircleRecommendAdapter1
    @Inject
    lateinit var mUserAdapter: ExpertAdapter
    @Inject
    lateinit var mStudioAdapter: SearchStudioAdapter
    @Inject
    lateinit var mAgentAdapter: SearchAgentAdapter
    @Inject
    lateinit var mLuckAdapter: SearchLuckAdapter

    companion object {
        /**
         * The type is stored under KEY_TYPE, which initData reads through a non-null assertion, so
         * a fragment created with the bare constructor has null arguments and initData throws.
         */
        fun newInstance(type: Int): SearchGlobalFragment {
            val fragment = SearchGlobalFragment()
            val args = bundleOf(Pair("KEY_TYPE", type))
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds a default only until initData overwrites it from the arguments; initAdapter branches
     * on the value read there.
     */
    private var searchType = SearchType.ProtoType
    /**
     * Each lazy list is the backing store of the CommentProductAdapter built from it, so the
     * update methods mutate the list and then notify that same adapter.
     */
    private val mProtoList: MutableList<CommentProduct> by lazy { mutableListOf() }
    private val mProtoAdapter: CommentProductAdapter by lazy { CommentProductAdapter(mProtoList) }
    private val mSecondHandList: MutableList<CommentProduct> by lazy { mutableListOf() }
    private val mSecondHandAdapter: CommentProductAdapter by lazy { CommentProductAdapter(mSecondHandList) }
    private val mLuckMKList: MutableList<CommentProduct> by lazy { mutableListOf() }
    private val mLuckMKAdapter: CommentProductAdapter by lazy { CommentProductAdapter(mLuckMKList) }
    private val mBlindBoxList: MutableList<CommentProduct> by lazy { mutableListOf() }
    private val mBlindBoxAdapter: CommentProductAdapter by lazy { CommentProductAdapter(mBlindBoxList) }
    /**
     * oldSearch is the last search whose loading finished (set in hideLoading); newSearch is the
     * latest one requested, and setData compares their texts to skip repeats.
     */
    private var oldSearch: SearchContent? = null
    private var newSearch: SearchContent? = null

    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerSearchGlobalComponent
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.search_activity_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Read before initAdapter and presenter init, since both depend on the type; the presenter
        // itself serves as the refresh and load-more listener.
        searchType = arguments!!.getInt("KEY_TYPE")
        initAdapter()
        swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)
        mPresenter?.init(searchType)
    }

    override fun setData(data: Any?) {
        // Anything other than SearchContent is ignored, and nothing happens before the presenter
        // is injected.
        if (data is SearchContent && mPresenter != null) {
            // An empty text always reloads, without showing the spinner, and clears oldSearch so
            // the next non-empty text counts as new.
            if (TextUtils.isEmpty(data.searchText)) {
                oldSearch = null
                newSearch = data
                lazyLoadData()
                return
            }
            newSearch = data
            // Example: after "cup" finished loading, oldSearch holds "cup"; setData("cup") does
            // nothing, while setData("cups") shows the spinner and searches. A repeat sent before
            // hideLoading runs is still compared with the older text and so reloads.
            if (oldSearch == null || newSearch?.searchText != oldSearch?.searchText) {
                animation_view.visibility = View.VISIBLE
                lazyLoadData()
            }
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // With no search set yet this does nothing. The request goes out first, and for an empty
        // text the four product lists are emptied at once instead of waiting for results.
        newSearch?.let { content ->
            mPresenter?.productSearch(content)
            if (TextUtils.isEmpty(content.searchText)) {
                mBlindBoxList.clear()
                mProtoList.clear()
                mSecondHandList.clear()
                mLuckMKList.clear()
                mBlindBoxAdapter.notifyDataSetChanged()
                mProtoAdapter.notifyDataSetChanged()
                mSecondHandAdapter.notifyDataSetChanged()
                mLuckMKAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun hideLoading() {
        animation_view.visibility = View.GONE
        // Marking the pending search as completed here is what setData's repeat check compares
        // against.
        oldSearch = newSearch
    }

    private fun initAdapter() {
        // One empty view is shared by whichever adapter the branch below binds.
        val mEmptyView = EmptyView(mContext)
        mEmptyView.setMsg(getString(R.string.no_content))
        // Only the branch matching searchType binds an adapter here; a type matching no branch
        // gets no adapter or listeners from this method.
        when (searchType) {
            SearchType.Interaction -> {
                val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                // Grid branches use two columns with GAP_HANDLING_NONE, item animations off and
                // RedecorateOnIdleScrollListener, so the GridSpacingItemDecoration3 spacing is
                // recomputed when item 1 settles at the top of a column.
                layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                recyclerView.layoutManager = layoutManager
                recyclerView.addItemDecoration(GridSpacingItemDecoration3(11.dp2px(), 7.dp2px()))
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = null
                recyclerView.addOnScrollListener(RedecorateOnIdleScrollListener())
                mInteractionAdapter.bindToRecyclerView(recyclerView)
                mInteractionAdapter.setEmptyView(mEmptyView)
                mInteractionAdapter.onItemClickListener = mPresenter
                mInteractionAdapter.onItemChildClickListener = mPresenter
            }
            SearchType.Circle -> {
                recyclerView.layoutManager = LinearLayoutManager(activity)
                mCircleAdapter.bindToRecyclerView(recyclerView)
                mCircleAdapter.setEmptyView(mEmptyView)
                mCircleAdapter.onItemClickListener = mPresenter
                mCircleAdapter.onItemChildClickListener = mPresenter
            }
            SearchType.User -> {
                recyclerView.layoutManager = LinearLayoutManager(activity)
                mUserAdapter.bindToRecyclerView(recyclerView)
                mUserAdapter.setEmptyView(mEmptyView)
                mUserAdapter.onItemClickListener = mPresenter
                mUserAdapter.onItemChildClickListener = mPresenter
            }
            SearchType.ProtoType -> {
                // Product grids use FullyStaggeredGridLayoutManager with spacing arguments of 8dp
                // and 8dp and keep up to 40 off-screen item views cached; Interaction and
                // Product_Luck_MK use the plain manager with 11dp and 7dp.
                val layoutManger = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                layoutManger.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                recyclerView.layoutManager = layoutManger
                recyclerView.addItemDecoration(GridSpacingItemDecoration3(8.dp2px(), 8.dp2px()))
                recyclerView.addOnScrollListener(RedecorateOnIdleScrollListener())
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = null
                recyclerView.setItemViewCacheSize(40)
                mProtoAdapter.bindToRecyclerView(recyclerView)
                mProtoAdapter.setEmptyView(mEmptyView)
                // Only item clicks reach the presenter here; the second-hand, interaction, circle,
                // user and agent branches also route child clicks.
                mProtoAdapter.onItemClickListener = mPresenter
            }
            SearchType.Studio -> {
                recyclerView.layoutManager = LinearLayoutManager(activity)
                mStudioAdapter.bindToRecyclerView(recyclerView)
                mStudioAdapter.setEmptyView(mEmptyView)
                mStudioAdapter.onItemClickListener = mPresenter
            }
            SearchType.Agent -> {
                recyclerView.layoutManager = LinearLayoutManager(activity)
                mAgentAdapter.bindToRecyclerView(recyclerView)
                mAgentAdapter.setEmptyView(mEmptyView)
                mAgentAdapter.onItemClickListener = mPresenter
                mAgentAdapter.onItemChildClickListener = mPresenter
            }
            SearchType.Product_SecondHand -> {
                val layoutManger = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                layoutManger.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                recyclerView.layoutManager = layoutManger
                recyclerView.addItemDecoration(GridSpacingItemDecoration3(8.dp2px(), 8.dp2px()))
                recyclerView.addOnScrollListener(RedecorateOnIdleScrollListener())
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = null
                recyclerView.setItemViewCacheSize(40)
                mSecondHandAdapter.bindToRecyclerView(recyclerView)
                mSecondHandAdapter.setEmptyView(mEmptyView)
                mSecondHandAdapter.onItemClickListener = mPresenter
                mSecondHandAdapter.onItemChildClickListener = mPresenter
            }
            SearchType.Product_BlindBox -> {
                val layoutManger = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                layoutManger.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                recyclerView.layoutManager = layoutManger
                recyclerView.addItemDecoration(GridSpacingItemDecoration3(8.dp2px(), 8.dp2px()))
                recyclerView.addOnScrollListener(RedecorateOnIdleScrollListener())
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = null
                recyclerView.setItemViewCacheSize(40)
                mBlindBoxAdapter.bindToRecyclerView(recyclerView)
                mBlindBoxAdapter.setEmptyView(mEmptyView)
                mBlindBoxAdapter.onItemClickListener = mPresenter
            }
            SearchType.Product_Luck -> {
                // Product_Luck shows the injected SearchLuckAdapter, while the separate
                // Product_Luck_MK type below shows mLuckMKList, which updateMoLi fills.
                recyclerView.layoutManager = LinearLayoutManager(activity)
                mLuckAdapter.bindToRecyclerView(recyclerView)
                mLuckAdapter.setEmptyView(mEmptyView)
                mLuckAdapter.onItemClickListener = mPresenter
            }
            SearchType.Product_Luck_MK -> {
                val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                recyclerView.layoutManager = layoutManager
                recyclerView.addItemDecoration(GridSpacingItemDecoration3(11.dp2px(), 7.dp2px()))
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = null
                recyclerView.addOnScrollListener(RedecorateOnIdleScrollListener())
                mLuckMKAdapter.bindToRecyclerView(recyclerView)
                mLuckMKAdapter.setEmptyView(mEmptyView)
                mLuckMKAdapter.onItemClickListener = mPresenter
            }
        }
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    /**
     * Inside run, the two-argument call resolves to the imported app-level hideLoading taking the
     * refresh layout, not to this class's overloads; the safe call skips it when swipeRefresh is
     * null.
     */
    override fun hideLoading(complete: Boolean) {
        swipeRefresh?.run {
            hideLoading(this, complete)
        }
    }

    override fun getMyFragmentManager(): FragmentManager {
        // Hands out the child fragment manager, so fragments added through it follow this
        // fragment's lifecycle.
        return childFragmentManager
    }

    override fun updateProtoType(firstPage: Boolean, protoList: List<ProtoInfo>) {
        // A first page replaces the list and later pages append; notifyInserted receives the
        // incoming count, which equals the rows just appended when fromProto yields one row per
        // result.
        if (firstPage) mProtoList.clear()
        mProtoList.addAll(AdapterDataFactory.fromProto(protoList))
        mProtoAdapter.notifyInserted(protoList.size)

        val search = newSearch
        if (search != null) {
            // The page reported is the integer list size over 20: 20 rows gives 1, 45 gives 2.
            // isRequest is sent once and then cleared, so only the first page recorded after a new
            // search carries its incoming value.
            SearchPoint.recordPage(SearchRecordEventPage(search.searchText, mProtoList.size / 20, search.isRequest))
            search.isRequest = false
        }
    }

    override fun updateSecondHandType(firstPage: Boolean, productList: List<ProductInfo>) {
        if (firstPage) mSecondHandList.clear()
        mSecondHandList.addAll(AdapterDataFactory.fromProduct(productList))
        mSecondHandAdapter.notifyInserted(productList.size)

        val search = newSearch
        if (search != null) {
            // Same page arithmetic and isRequest clearing as updateProtoType, counted over the
            // second-hand list.
            SearchPoint.recordPage(SearchRecordEventPage(search.searchText, mSecondHandList.size / 20, search.isRequest))
            search.isRequest = false
        }
    }

    override fun updateMoLi(firstPage: Boolean, luckList: List<LuckInfo>) {
        // Unlike the other three product updates, no page is recorded for this list.
        if (firstPage) mLuckMKList.clear()
        mLuckMKList.addAll(AdapterDataFactory.fromLuck(luckList))
        mLuckMKAdapter.notifyInserted(luckList.size)
    }

    override fun updateBlindBox(firstPage: Boolean, blindBoxList: List<ProductInfo>) {
        if (firstPage) mBlindBoxList.clear()
        mBlindBoxList.addAll(AdapterDataFactory.fromProductAgent(blindBoxList))
        mBlindBoxAdapter.notifyInserted(blindBoxList.size)

        val search = newSearch
        if (search != null) {
            // Same record-then-clear of isRequest, with the page counted from blind-box rows.
            SearchPoint.recordPage(SearchRecordEventPage(search.searchText, mBlindBoxList.size / 20, search.isRequest))
            search.isRequest = false
        }
    }
}
