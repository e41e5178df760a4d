/*
 * Shows studios in one tab per category and passes a search keyword to every tab's fragment.
 * initData wires the header buttons, the search box, the ViewPager2 adapter and the tab listeners,
 * then shows a loading state and calls request. request loads the categories, builds one
 * StudioAllFragment per category in mFragment, fills typeList and attaches the TabLayoutMediator,
 * which reads tab titles from typeList. The two lists must stay the same length and order, because
 * the adapter counts typeList but returns entries from mFragment. A selected tab's title is shown
 * in bold and an unselected one in normal weight.
 */
package com.dralania.mokeng.module.home

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.StudioCategory
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.studio_all_activity.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class StudioAllActivity : MySupportActivity<IPresenter>() {
    private var mediator: TabLayoutMediator? = null
    /**
     * Backs the tab count and titles; it stays empty until request succeeds, and once filled it
     * makes later request calls return early.
     */
    private val typeList by lazy { mutableListOf<StudioCategory>() }
    /**
     * Last keyword passed to the fragments; it starts empty, so a first search with an empty box
     * changes nothing.
     */
    private var keyWord = ""
    /**
     * Holds one fragment per category at the same index as typeList; the adapter hands out these
     * same instances instead of creating new ones.
     */
    private val mFragment = mutableListOf<StudioAllFragment>()
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.studio_all_activity

    override fun initData(savedInstanceState: Bundle?) {
        header_left.setOnClickListener { finish() }
        header_right.setOnClickListener {
            ARouter.getInstance().build("/PAGE/studio/all").navigation(activity, LoginNavigationCallbackImpl())
        }

        studio_search_edit.setOnEditorActionListener { _, i, _ ->

            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // Called after a search action to toggle the soft keyboard.
                InputMethodUtils.showOrHide(activity, activity)
                val searchKey = studio_search_edit.text.toString()
                // Searching the same text twice, such as "abc" then "abc", returns true without
                // refreshing any tab.
                if (searchKey == keyWord) {
                    return@setOnEditorActionListener true
                }
                keyWord = searchKey
                mFragment.forEach {
                    it.refreshKeyWord(keyWord)
                }
                return@setOnEditorActionListener true
            }
            // Returning false for other editor actions leaves them to the default handling.
            false
        }

        view_pager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            // The count comes from typeList, so the pager has no pages until request fills both
            // lists.
            override fun getItemCount() = typeList.size

            override fun createFragment(position: Int): Fragment {
                return mFragment[position]
            }
        }
        try {
            // Get RecyclerView
            val f = view_pager.javaClass.getDeclaredField("mRecyclerView")
            f.isAccessible = true
            val recyclerView = f.get(view_pager) as RecyclerView
            // Set OverScrollMode to NEVER to disable it
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The mediator is only created here; request attaches it after typeList is filled, so
        // titles can be looked up by position.
        mediator = TabLayoutMediator(tab_layout, view_pager) { tab, position ->
            tab.text = typeList[position].name

        }

        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // The title is rebuilt as a new SpannableString so that the bold span covers
                    // the whole trimmed text.
                    val tabContent = tab.text.toString().trim()
                    val spannedString = SpannableString(tabContent)
                    spannedString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        tabContent.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    tab.text = spannedString
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // This mirrors onTabSelected and resets the previous tab's title to normal
                    // weight.
                    val tabContent = tab.text.toString().trim()
                    val spannedString = SpannableString(tabContent)
                    spannedString.setSpan(
                        StyleSpan(Typeface.NORMAL),
                        0,
                        tabContent.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    tab.text = spannedString
                }
            }

        })
        state1.showLoading()
        request()
    }

    private fun request() {
        // Once categories are loaded, later calls return without a network request.
        if (typeList.isNotEmpty()) {
            return
        }
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .studioCategoryList(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .map {
                // Passes only the result list of the response downstream.
                return@map it.result
            }
            .subscribe(object : ErrorHandleSubscriber<List<StudioCategory>>(errorHandler) {
                override fun onNext(t: List<StudioCategory>) {
                    state1.showContent()
                    // The fragments are rebuilt before typeList is replaced, so both lists end
                    // with the same size and order.
                    mFragment.clear()
                    t.forEach { item ->
                        mFragment.add(StudioAllFragment.newInstance(item.id))
                    }
                    // Keeps every category page alive offscreen; for example, 5 categories give a
                    // limit of 5.
                    view_pager.offscreenPageLimit = mFragment.size
                    typeList.clear()
                    typeList.addAll(t)
                    // Attaching creates the tabs from the filled typeList, with titles taken from
                    // each category name.
                    mediator?.attach()
                    // With no categories, the pager and tabs stay empty and no title is bolded.
                    if (typeList.isEmpty()) {
                        return
                    }
                    // Bolds the first tab's title here so the initial tab matches the selected
                    // style.
                    val firstTabContent = typeList[0].name
                    val firstSpannedContent = SpannableString(firstTabContent)
                    firstSpannedContent.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        firstTabContent.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    tab_layout.getTabAt(0)?.text = firstSpannedContent
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the mediator unlinks the TabLayout from the pager when the activity is
        // destroyed.
        mediator?.detach()
    }
}
