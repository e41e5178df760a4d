/*
 * Drives a global search screen made of an edit box, a list of past queries and a ViewPager of
 * SearchGlobalFragment tabs with a title indicator. Each text change records the query in
 * SearchPoint and, once typing pauses, hands it to the current tab's fragment as SearchContent. A
 * tab switch or a successful login event re-runs that search, and a search-type event changes the
 * tab. Pressing the keyboard's search action appends the query to a comma-joined history string
 * kept in the SP_History preference, and the history chips are rebuilt from that string. The
 * SP_Examine_Switch preference decides whether there are two or three tabs, and the titles,
 * fragments and event mapping must agree with it.
 */
package com.dralania.mokeng.module.home

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.OnClick
import com.jess.arms.base.delegate.IFragment
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.constant.SearchType
import com.dralania.mokeng.app.data.entity.SearchContent
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.event.SearchEvent
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.app.utils.SearchPoint
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import kotlinx.android.synthetic.main.search_global_activity.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.simple.eventbus.Subscriber

//全局搜索界面
class SearchGlobalActivity : MySupportActivity<IPresenter>(), TextView.OnEditorActionListener {
    @JvmField
    var searchName: String? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.search_global_activity
    }


    override fun initData(savedInstanceState: Bundle?) {
        SearchPoint.reset()
        search_edit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // The result pager shows only while there is text, and the history area shows only
                // when the box is empty and some history exists, so the two are never visible
                // together.
                search_result_layout!!.visibility = if (TextUtils.isEmpty(editable.toString())) View.GONE else View.VISIBLE
                search_history!!.visibility =
                    if (TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(history)) View.VISIBLE else View.GONE
                SearchPoint.setCurrentSearchStr(search_edit!!.text.toString())
                // 输入停止500毫秒后在当前标签页搜索
                search_edit!!.removeCallbacks(runnable)
                // Removing before posting makes each keystroke restart the wait. For example,
                // typing three letters 200 ms apart runs searchInTab once, 500 ms after the third.
                search_edit!!.postDelayed(runnable, 500)
            }
        })
        search_edit!!.setOnEditorActionListener(this)
        // History is loaded before updateHistory, which splits it with !!, so a missing key has to
        // become an empty string on the next line.
        history = DataHelper.getStringSF(activity, "SP_History")
        history = if (history == null) "" else history
        search_history!!.visibility = if (!TextUtils.isEmpty(history)) View.VISIBLE else View.GONE
        updateHistory()
        // Setting non-empty text triggers afterTextChanged. The delayed search then runs after
        // initIndicator below has already set up the pager.
        if (!TextUtils.isEmpty(searchName)) {
            search_edit!!.setText(searchName)
        } else {
            search_edit!!.requestFocus()
        }
        initIndicator()
    }

    override fun onDestroy() {
        SearchPoint.searchRecord(true)
        super.onDestroy()
    }


    @OnClick(
        R.id.search_cancel,
        R.id.search_clear
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.search_cancel -> finish()
            // The stored key and the in-memory copy are cleared together. updateHistory then
            // empties the chips, because splitting an empty history yields one empty entry, which
            // is skipped.
            R.id.search_clear -> {
                DataHelper.removeSF(activity, "SP_History")
                history = ""
                search_history!!.visibility = View.GONE
                updateHistory()
            }
        }
    }


    /**
     * Past queries are joined by commas, oldest first, and mirrored to SP_History. The value is
     * null only until initData loads it.
     */
    private var history: String? = null
    private fun updateHistory() {
        // The chip list is rebuilt from scratch each time, so calling this after any change to
        // history keeps the views and the string in step.
        search_flex!!.removeAllViews()
        val historyArray = history!!.split(",").toTypedArray()
        for (str in historyArray) {
            // Empty pieces are skipped; for example, "a,,b" yields two chips.
            if (!TextUtils.isEmpty(str)) {
                val textView = ArmsUtils.inflate(activity, R.layout.search_layout_flex_text)
                val textView_history = textView.findViewById<TextView>(R.id.search_flex_text)
                textView_history.text = str
                // Tapping a chip refills the box, which fires the text watcher and its delayed
                // search. It also moves the cursor to the end and toggles the keyboard.
                textView_history.setOnClickListener { v ->
                    val text = (v as TextView).text.toString().trim { it <= ' ' }
                    search_edit!!.setText(text)
                    search_edit!!.setSelection(text.length)
                    InputMethodUtils.showOrHide(activity, activity)
                }
                search_flex!!.addView(textView)
            }
        }
    }

    override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Only the search action is consumed and returns true. Any other action returns false, so
        // the default editor handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodUtils.showOrHide(activity, activity)
            if (TextUtils.isEmpty(history)) {
                history = search_edit!!.text.toString().trim { it <= ' ' }
                DataHelper.setStringSF(activity, "SP_History", history)
            } else {
                val historyArray = history!!.split(",").toTypedArray()
                for (str in historyArray) {
                    // A duplicate query returns early, leaving both the stored string and the
                    // chips unchanged.
                    if (str == search_edit!!.text.toString().trim { it <= ' ' }) return true
                }
                // For example, history "a,b" with query "c" becomes "a,b,c", while query "b" stops
                // at the loop above.
                history = history + "," + search_edit!!.text.toString().trim { it <= ' ' }
                DataHelper.setStringSF(activity, "SP_History", history)
            }
            updateHistory()
            return true
        }
        return false
    }

    /**
     * This is the index of the tab shown first. It is set by the ARouter injector from
     * KEY_POSITION and applied in initIndicator.
     */
    @JvmField
    var defaultPosition = 0

    /**
     * The titles must match fragments in length and order, because the indicator counts titles
     * while the pager counts fragments. Both branch on the same flag.
     */
    private val titles: Array<String?> by lazy {
        val isHuaweiSwitch = huaweiSwitch == 1
        if (isHuaweiSwitch) {
            arrayOf(getString(R.string.product), getString(R.string.discover), getString(R.string.user))
        } else {
            arrayOf(getString(R.string.product), getString(R.string.user))
        }
    }

    private var mSimplePagerAdapter: SimplePagerAdapter? = null
    /**
     * These are built once. The same instances back the pager adapter and searchInTab, so a pager
     * index maps straight to the fragment that receives the query.
     */
    private val fragments: MutableList<Fragment> by lazy {
        val huaweiSwitch = huaweiSwitch == 1
        val mFragments = ArrayList<Fragment>()
        if (huaweiSwitch) {
            mFragments.add(SearchGlobalFragment.newInstance(SearchType.ProtoType))
            mFragments.add(SearchGlobalFragment.newInstance(SearchType.Interaction))
            mFragments.add(SearchGlobalFragment.newInstance(SearchType.User))
        } else {
            mFragments.add(SearchGlobalFragment.newInstance(SearchType.ProtoType))
            mFragments.add(SearchGlobalFragment.newInstance(SearchType.User))
        }
        mFragments
    }

    private fun initIndicator() {
        val mCommonNavigator = CommonNavigator(this)
        val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: SimplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = resources.getColor(R.color.custom_black)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.custom_blue)
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD)
                simplePagerTitleView.setPadding(dp2px(14), 0, dp2px(14), 0)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                // Tapping a title selects its page, and the page listener then runs the search for
                // that tab.
                simplePagerTitleView.setOnClickListener { viewpager!!.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(resources.getColor(R.color.custom_blue))
                indicator.lineHeight = dp2px(2).toFloat()
                return indicator
            }
        }
        mCommonNavigator.adapter = commonNavigatorAdapter
        magicIndicator!!.navigator = mCommonNavigator
        ViewPagerHelper.bind(magicIndicator, viewpager!!)
        mSimplePagerAdapter = SimplePagerAdapter(supportFragmentManager, fragments)
        // A page limit equal to the tab count keeps every tab's fragment rather than dropping it
        // when it is swiped away.
        viewpager!!.offscreenPageLimit = fragments.size
        viewpager!!.adapter = mSimplePagerAdapter
        // This is set before the change listener is added, so the initial page does not trigger a
        // search from here.
        viewpager!!.currentItem = defaultPosition
        viewpager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(i: Int) {
                // Each newly selected tab re-runs the current query. For example, moving from tab
                // 0 to tab 1 sends the same text to tab 1's fragment.
                SearchPoint.setVisitSearchTab(i)
                searchInTab()
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
    }

    private fun searchInTab() {
        // The query is read from SearchPoint, not from the edit box. Only fragments implementing
        // IFragment receive it.
        val fragment = fragments[viewpager!!.currentItem]
        if (fragment is IFragment) {
            fragment.setData(SearchContent(SearchPoint.getCurrentSearchStr(), true))
        }
    }

    /**
     * There is a single lazily created instance, so removeCallbacks in the text watcher can cancel
     * the pending run.
     */
    private val runnable: Runnable by lazy { Runnable { searchInTab() } }


    @Subscriber(tag = "TAG_Login")
    fun loginEvent(event: LoginEvent) {
        // After a successful login the current tab is searched again, but only when the box holds
        // text.
        if (event.isSuccess) {
            if (!TextUtils.isEmpty(search_edit!!.text.toString())) {
                searchInTab()
            }
        }
    }


    /**
     * This is read once for the life of the activity. The titles, fragments and searchEvent all
     * depend on it, so a later preference change does not alter this screen.
     */
    private val huaweiSwitch: Int by lazy {
        DataHelper.getIntergerSF(activity, "SP_Examine_Switch")
    }

    // 按搜索类型切换标签页
    @Subscriber(tag = "TAG_Search")
    fun searchEvent(event: SearchEvent) {
        // With three tabs, Interaction maps to 1 and User to 2. With two tabs, User maps to 1.
        // Every other type goes to tab 0.
        if (huaweiSwitch == 1) {
            viewpager!!.currentItem = when (event.type) {
                SearchType.Interaction -> 1
                SearchType.User -> 2
                else -> 0
            }
        } else {
            viewpager!!.currentItem = when (event.type) {
                SearchType.User -> 1
                else -> 0
            }
        }
    }
}
