/*
 * Shows a search screen that sends the edit box text to the presenter on every change and keeps a
 * comma-joined keyword history in shared preferences. initData wires the list, the listeners and
 * the stored history; updateHistory turns that history into tappable chips. Pressing the
 * keyboard's search action appends a new keyword and saves it. Tapping a chip writes its keyword
 * back into the edit box, which in turn fires afterTextChanged and starts a search.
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
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.module.home.di.DaggerSearchStudioComponent
import com.dralania.mokeng.module.home.di.SearchStudioContract
import com.dralania.mokeng.module.home.di.SearchStudioPresenter
import com.dralania.mokeng.module.studio.adapter.StudioProductAdapter
import com.dralania.mokeng.widget.EmptyView
import kotlinx.android.synthetic.main.search_activity_studio.*
import javax.inject.Inject

class SearchStudioActivity : MySupportActivity<SearchStudioPresenter>(), SearchStudioContract.View, TextView.OnEditorActionListener, TextWatcher {

    /**
     * Blank values are treated as absent, so the search is sent with null then.
     */
    @Autowired
    @JvmField
    var targetId: String? = null

    // Search history, stored as a comma-separated list of keywords
    private var history: String? = null

    /**
     * Being lateinit, reading it before the injection in setupActivityComponent throws.
     */
    @Inject
    lateinit var mAdapter: StudioProductAdapter

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        // Fills this activity's @Inject fields, including mAdapter, from the app component.
        DaggerSearchStudioComponent.builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.search_activity_studio

    override fun initData(savedInstanceState: Bundle?) {
        search_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(search_recycler)
        // The presenter handles both item taps and load-more paging; pull-to-refresh is disabled
        // below.
        mAdapter.onItemClickListener = mPresenter
        mAdapter.emptyView = EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_commodity)
            setMsg(getString(R.string.no_relevant_information))
        }
        search_edit.addTextChangedListener(this)
        search_edit.setOnEditorActionListener(this)
        swipeRefresh.setEnableRefresh(false)
        swipeRefresh.setOnLoadMoreListener(mPresenter)
        // A missing preference becomes "", so the history!! calls later never meet null.
        history = DataHelper.getStringSF(activity, "SP_History") ?: ""
        search_history.visibility = if (TextUtils.isEmpty(history)) View.GONE else View.VISIBLE
        updateHistory()
    }

    @OnClick(R.id.search_cancel, R.id.search_clear)
    fun onClick(view: View) {
        when (view.id) {
            R.id.search_cancel -> finish()
            R.id.search_clear -> {
                // Clears both the stored and the in-memory history, then rebuilds the chips,
                // leaving none.
                DataHelper.removeSF(activity, "SP_History")
                history = ""
                updateHistory()
            }
        }
    }

    /**
     * Rebuilds the chips from scratch on each call, skipping empty segments: "phone,,case" gives
     * two chips, and "" gives none.
     */
    private fun updateHistory() {
        search_flex.removeAllViews()
        history!!.split(",").forEach {
            if (!TextUtils.isEmpty(it)) {
                val view = ArmsUtils.inflate(activity, R.layout.search_layout_flex_text)
                val textView = view.findViewById(R.id.search_flex_text) as TextView
                textView.text = it
                // Setting the text triggers afterTextChanged, so tapping a chip also runs the
                // search; the selection puts the cursor at the end.
                textView.setOnClickListener {
                    val keyword = (it as TextView).text.toString().trim { it <= ' ' }
                    search_edit.run {
                        this.setText(keyword)
                        this.setSelection(keyword.length)
                    }
                    InputMethodUtils.showOrHide(activity, activity)
                }
                search_flex.addView(view)
            }
        }
    }

    /**
     * Only the IME search action is consumed (true); any other action returns false so default
     * handling goes on.
     */
    override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodUtils.showOrHide(activity, activity)
            if (TextUtils.isEmpty(history)) history = search_edit.text.toString().trim { it <= ' ' }
            else {
                // A keyword already present ends the call early without saving or redrawing: with
                // "phone,case", searching "case" changes nothing.
                history!!.split(",").forEach {
                    if (it == search_edit.text.toString().trim { it <= ' ' }) return true
                }
                // With "phone,case", searching "bag" stores "phone,case,bag".
                history += ",${search_edit.text.toString().trim { it <= ' ' }}"
            }
            DataHelper.setStringSF(activity, "SP_History", history)
            updateHistory()
            return true
        }
        return false
    }

    override fun showMessage(message: String) = showToast(message)

    override fun hideLoading(complete: Boolean) {
        // Skipped when the swipeRefresh view reference is null.
        swipeRefresh?.let { it.hideLoading(complete) }
    }

    override fun afterTextChanged(editable: Editable) {
        // Runs on every edit, including when the box becomes empty.
        mPresenter?.productSearch(editable.toString(), if (TextUtils.isEmpty(targetId)) null else targetId)
        swipeRefresh.visibility = if (TextUtils.isEmpty(editable.toString())) View.GONE else View.VISIBLE
        // History shows only while the box is empty and some history exists; results show only
        // while text is present.
        search_history.visibility = if (TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(history)) View.VISIBLE else View.GONE
    }

    /**
     * Empty bodies exist only to satisfy TextWatcher; all work is in afterTextChanged.
     */
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
}
