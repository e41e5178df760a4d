/*
 * Runs a product search screen. initData lays results out in a two-column staggered grid, hands
 * item clicks and load-more to the presenter, and rebuilds tappable history chips from a
 * comma-joined string kept in the "SP_History" preference. Every text change calls productSearch,
 * so tapping a chip or a preset first term searches by setting the field's text. Pressing the
 * keyboard's search action appends the trimmed query to the history unless it is already there.
 * mAdapter must be injected in setupActivityComponent before initData uses it.
 */
package com.dralania.mokeng.module.home

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import butterknife.OnClick
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration2
import com.dralania.mokeng.module.home.di.DaggerSearchComponent
import com.dralania.mokeng.module.home.di.SearchContract
import com.dralania.mokeng.module.home.di.SearchPresenter
import com.dralania.mokeng.widget.EmptyView
import javax.inject.Inject
import kotlinx.android.synthetic.main.search_activity.*

class SearchActivity : MySupportActivity<SearchPresenter>(), SearchContract.View, TextView.OnEditorActionListener, TextWatcher {

    // Comma-joined past queries that mirror "SP_History". initData makes it non-null, which the !!
    // calls below rely on.
    private var history: String? = null

    @JvmField
    var targetId: String? = null              //目标ID

    @JvmField
    var searchName: String? = null              //首个搜索词

    @Inject
    lateinit var mAdapter: CommentProductAdapter
    private var layoutManager: StaggeredGridLayoutManager? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerSearchComponent.builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.search_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Two spans, so the first-visible position array in the scroll listener needs exactly two
        // slots.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Stops the manager from moving items between columns to close gaps.
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        search_recycler.layoutManager = layoutManager
        search_recycler.addItemDecoration(GridSpacingItemDecoration2(dp2px(14)))
        search_recycler.setHasFixedSize(true)
        search_recycler.itemAnimator = null
        search_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val firstVisibleItems: IntArray = IntArray(2)
                layoutManager!!.findFirstCompletelyVisibleItemPositions(firstVisibleItems)
                // For example, positions [0, 1] or [1, 2] at idle both match, and every item's
                // spacing is recomputed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1)) {
                    recyclerView.invalidateItemDecorations()
                }
            }
        })
        mAdapter.bindToRecyclerView(search_recycler)
        mAdapter.onItemClickListener = mPresenter
        // Shown by the adapter when it has no items.
        mAdapter.emptyView = EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_commodity)
            setMsg(getString(R.string.no_search_result1))
        }

        search_edit.addTextChangedListener(this)//输入搜索
        search_edit.setOnEditorActionListener(this)//搜索按钮

        // Only load-more is enabled, and the presenter handles it.
        swipeRefresh.setEnableRefresh(false)
        swipeRefresh.setOnLoadMoreListener(mPresenter)

        history = DataHelper.getStringSF(activity, "SP_History")
        // A missing preference becomes "", so split in updateHistory never sees null.
        if (history.isNullOrEmpty())
            history = ""
        search_history.visibility = if (TextUtils.isEmpty(history)) View.GONE else View.VISIBLE
        updateHistory()

        if (!TextUtils.isEmpty(searchName)) {
            // setText already fires afterTextChanged, which searches. The delayed call runs
            // productSearch again 300 ms later with the same arguments.
            search_edit.setText(searchName)
            search_edit.postDelayed({
                mPresenter?.productSearch(searchName, if (targetId.isNullOrEmpty()) null else targetId)
            }, 300)
        } else search_edit.requestFocus()
    }

    @OnClick(R.id.search_cancel, R.id.search_clear)
    fun onClick(view: View) {
        when (view.id) {
            R.id.search_cancel -> finish()
            R.id.search_clear -> {
                // Removes the stored preference and resets the field together, so the chips
                // rebuilt by updateHistory match storage.
                DataHelper.removeSF(activity, "SP_History")
                history = ""
                updateHistory()
            }
        }
    }

    private fun updateHistory() {
        search_flex.removeAllViews()
        // "" splits into one empty piece and "a,,b" gives an empty middle piece. The empty-piece
        // check skips both, so no blank chip appears.
        for (his in history!!.split(",")) {
            if (TextUtils.isEmpty(his)) continue
            ArmsUtils.inflate(activity, R.layout.search_layout_flex_text).apply {
                findViewById<TextView>(R.id.search_flex_text).apply {
                    text = his
                    setOnClickListener {
                        // Setting this text fires afterTextChanged, so tapping a chip runs a
                        // search for it.
                        val history = (it as TextView).text.toString().trim { c -> c <= ' ' }
                        search_edit.setText(history)
                        search_edit.setSelection(history.length)
                        InputMethodUtils.showOrHide(activity, activity)//隐藏键盘
                    }
                }
                search_flex.addView(this)
            }
        }
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    //显示商品搜索结果
    override fun afterTextChanged(editable: Editable) {
        // Runs for every edit, including clearing the field to empty text.
        mPresenter?.productSearch(editable.toString(), if (targetId.isNullOrEmpty()) null else targetId)
        swipeRefresh.visibility = if (TextUtils.isEmpty(editable.toString())) View.GONE else View.VISIBLE
        // The history panel shows only when the field is empty and at least one past query exists.
        search_history.visibility = if (TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(history)) View.VISIBLE else View.GONE
    }

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {//点击搜索按钮
                InputMethodUtils.showOrHide(activity, activity)//隐藏键盘
                // With no history, the trimmed query becomes the whole stored string. An empty
                // query leaves it as "".
                if (TextUtils.isEmpty(history)) {
                    history = search_edit.text.toString().trim { it <= ' ' }
                    DataHelper.setStringSF(activity, "SP_History", history)
                } else {
                    // For example, history "a,b" with input " b " matches "b" and returns without
                    // saving. Input "c" falls through and stores "a,b,c".
                    for (his in history!!.split(",")) {
                        if (his == search_edit.text.toString().trim { it <= ' ' })//历史记录已经存在
                            return true
                    }
                    history = "${history!!},${search_edit.text.toString().trim { it <= ' ' }}"
                    DataHelper.setStringSF(activity, "SP_History", history)
                }
                updateHistory()
                return true
            }
        }
        // Returning false for other actions leaves them to the default editor handling.
        return false
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    override fun hideLoading(complete: Boolean) {
        // The safe call skips the work when the view is null. The two-argument hideLoading call
        // resolves to the imported app function, not to this one-argument override.
        swipeRefresh?.apply {
            hideLoading(this, complete)
        }
    }
}
