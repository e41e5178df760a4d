/*
 * Shows a lab screen whose ViewPager2, with swiping turned off, holds an AI drawing page and a
 * META page, linked to a TabLayout whose selected title is drawn bold. When fromDynamicNew is set,
 * only the first page is counted, the tab bar is hidden, the header title changes, and the screen
 * closes once a LabAiDrawResult event arrives. KEY_ATTACH text from a later intent is passed to
 * the first fragment.
 */
package com.dralania.mokeng.module.home

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jess.arms.base.delegate.IFragment
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.LabAiDrawResult
import org.simple.eventbus.Subscriber

/**
 * 实验室
 * AI绘画
 * 欧气META
 */
class LabCenterActivity : MySupportActivity<IPresenter>() {

    @JvmField
    var keyWords: String? = null

    @JvmField
    var fromDynamicNew = false

    /**
     * The titles match mFragment by index, and the mediator reads them by pager position.
     */
    private val tabTitle: MutableList<String> by lazy {
        mutableListOf("AI绘画","欧气META")
    }

    /**
     * Because this list is lazy, fromDynamicNew must already hold its final value when the list is
     * first read, by createFragment or onNewIntent. The same two instances are returned on every
     * createFragment call.
     */
    private val mFragment: MutableList<Fragment> by lazy {
        mutableListOf<Fragment>().also {
            it.add(LabAiDrawFragment.newInstance(fromDynamicNew))
            it.add(LabMetaFragment.newInstance())
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.extras?.apply {
           this.getString("KEY_ATTACH")?.apply {
               // Only non-empty text is forwarded. The first fragment is cast to IFragment, so it
               // must implement that interface.
               if (this.isNotEmpty()){
                   (mFragment[0] as IFragment).setData(this)
               }
           }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.lab_center_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.header_title).text = if (fromDynamicNew) "AI绘画" else "实验室"
        // With swiping disabled, pages change only through tab clicks.
        findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.view_pager).adapter = object :FragmentStateAdapter(supportFragmentManager,lifecycle){
            override fun getItemCount(): Int {
                // With fromDynamicNew the adapter reports 1 item, so only the AI drawing page is
                // built even though two titles and two fragments exist.
                return if (fromDynamicNew)1 else tabTitle.size
            }

            override fun createFragment(position: Int): Fragment {
                return mFragment[position]
            }
        }
        // Reflection reaches the pager's inner RecyclerView to turn off the over-scroll glow. Any
        // exception is printed and setup carries on.
        try {
            // “mRecyclerView”是ViewPager2中的RecyclerView字段名，若后期版本该字段名发生变化此处的反射则失效
            val field = findViewById<ViewPager2>(R.id.view_pager).javaClass.getDeclaredField("mRecyclerView")
            field.isAccessible = true
            val recyclerView = field.get(findViewById<ViewPager2>(R.id.view_pager)) as RecyclerView
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER // 去除滑动阴影
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mediator = TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), findViewById<ViewPager2>(R.id.view_pager)) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabTitle[position]
        }
        mediator?.attach()

        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.apply tabApply@{
                    // The title is rebuilt as a span over its trimmed text, so "AI绘画" is bolded
                    // across all 4 characters.
                    val text = this.text.toString().trim()
                    SpannableString(text).apply {
                        this.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        this@tabApply.text = this
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.apply tabApply@{
                    val text = this.text.toString().trim()
                    SpannableString(text).apply {
                        this.setSpan(StyleSpan(Typeface.NORMAL), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        this@tabApply.text = this
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // 设置默认选中Tab的字体样式
        val text = tabTitle[0]
        SpannableString(text).apply {
            this.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)?.text = this
        }
        // 只显示AI绘画时隐藏Tab
        if (fromDynamicNew) findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
    }

    /**
     * This is delivered through the simple EventBus. In full lab mode the event is ignored.
     */
    @Subscriber
    fun addAIDraw(aiDraw: LabAiDrawResult) {
        if (fromDynamicNew) this.finish()
    }

    /**
     * This is kept so onDestroy can detach the mediator created in initData. It stays null if
     * initData never ran.
     */
    private var mediator: TabLayoutMediator? = null
    override fun onDestroy() {
        super.onDestroy()
        mediator?.detach()
    }
}
