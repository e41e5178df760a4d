/*
 * Shows the comment list of one InteractionInfo inside a single-page ViewPager, with a
 * three-option sort strip above it and a reply box below. initData first builds the comment
 * fragment and the pager, then wires up the reply box and the sort indicator. Sort clicks and new
 * replies both reach that fragment through setData. The activity treats interactionInfo.commentNum
 * as shared state: sent replies and ReplyEvents raise it through countPlus, which also broadcasts
 * the new count, while delete events lower it. The count label is refreshed each time the count
 * changes.
 */
package com.dralania.mokeng.module.tiktok

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.InteractionEvent
import com.dralania.mokeng.app.event.ReplyEvent
import com.dralania.mokeng.app.getCount
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.interaction.fragment.InteractionDeleteEvent
import com.dralania.mokeng.module.interaction.fragment.InteractionDetailCommentFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.tiktok_dialog_comment.*
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class TikTokCommentActivity : MySupportActivity<IPresenter>() {

    // Filled from the "KEY_OBJECT" intent extra by the ARouter syringe
    lateinit var interactionInfo: InteractionInfo

    /**
     * Holds the pager's pages; only initData adds to it, and it adds just the comment fragment, so
     * page 0 is always that list.
     */
    private val mFragment: MutableList<Fragment> by lazy {
        ArrayList<Fragment>()
    }
    private lateinit var mSimplePagerAdapter: SimplePagerAdapter

    //评论选择排序方式
    private val commentFilterTitle by lazy {
        // The index of these labels (default, newest, oldest), 0 to 2, is what the fragment's
        // setData receives as the sort choice.
        arrayOf("默认", "最新", "最早")
    }
    /**
     * Kept apart from mFragment so that sort clicks and countPlus can reach the list; it is null
     * until initData runs, hence the safe calls.
     */
    private var commentFragment: InteractionDetailCommentFragment? = null
    /**
     * Starts at 0, the first label, and only title clicks change it.
     */
    private var commentFilterPosition: Int = 0

    /**
     * An activity receives onTouchEvent only for touches that no view consumed, so any such touch,
     * even the first down event, closes the screen.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        finish()
        return true
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.tiktok_dialog_comment

    override fun initOrientation() = Unit

    override fun initData(savedInstanceState: Bundle?) {
        // interactionInfo is unset when the syringe had no serialization service; finishing here
        // keeps the setup below from reading the uninitialized field.
        if (!this::interactionInfo.isInitialized) {
            finish()
            return
        }
        // Pan mode shifts the window so the focused reply box stays visible above the keyboard
        // instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The fragment is built from the interaction id and must be in mFragment before the
        // adapter is created from that list.
        commentFragment = InteractionDetailCommentFragment.newInstance(interactionInfo.id)
        mFragment.add(commentFragment!!)
        mSimplePagerAdapter = SimplePagerAdapter(supportFragmentManager, mFragment)
        interaction_tiktok_comment_vp.adapter = mSimplePagerAdapter

        interaction_detail_indicator_reply_count.text = interactionInfo.commentNum.getCount()
        // With a single page, this click always brings the pager back to the comment list.
        interaction_detail_indicator_reply_layout.setOnClickListener { interaction_tiktok_comment_vp.currentItem = 0 }

        initReply()

        initDetailIndicator()
    }

    private fun initDetailIndicator() {
        // This navigator only switches the sort order and is not bound to the pager, so its
        // selection is driven by hand through mIndicatorHelper rather than by page changes.
        val commentNavigator =
            CommonNavigator(this).apply {
                // 自适应title最大显示
                adjustMode = true
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount() = commentFilterTitle.size

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        return ClipPagerTitleView(context).apply {
                            setTextColor(resources.getColor(R.color.white))
                            setClipColor(resources.getColor(R.color.black))
                            text = commentFilterTitle[index]
                            textSize = dp2px(14).toFloat()
                            // A click records the index, moves the indicator to it and asks the
                            // fragment to reload in that order; tapping the third title, for
                            // example, sends 2.
                            setOnClickListener {
                                commentFilterPosition = index
                                mIndicatorHelper.handlePageSelected(commentFilterPosition)
                                commentFragment?.setData(commentFilterPosition)
                            }
                        }
                    }

                    override fun getIndicator(context: Context): IPagerIndicator {
                        val mWidth = dp2px(30).toFloat()
                        val mXOffset = dp2px(2).toFloat()
                        return LinePagerIndicator(context).apply {
                            // 30dp minus twice the 2dp offset gives a 26dp-tall line, with 16dp
                            // rounded corners and a 2dp inset on both axes.
                            lineHeight = mWidth - mXOffset * 2
                            roundRadius = dp2px(16).toFloat()
                            yOffset = mXOffset
                            xOffset = mXOffset
                            setColors(resources.getColor(R.color.custom_red))
                        }
                    }
                }
            }
        magicIndicator.navigator = commentNavigator
        // Attaching after the navigator is set lets handlePageSelected move this indicator;
        // mIndicatorHelper is lazy, so it is created on first use here even though it is declared
        // below.
        mIndicatorHelper.attachMagicIndicator(magicIndicator)
    }

    private val mIndicatorHelper by lazy { FragmentContainerHelper() }

    private fun initReply() {
        // Fires for the keyboard's send action or for a hardware Enter key-down, so one key press
        // sends once rather than on both down and up.
        reply_bottom_send.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)) {
                // The request runs on the io scheduler and its result is observed on the main
                // thread, so the subscriber may touch views.
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                    .replyAdd(mutableMapOf<String, Any>().apply {
                        put("content", reply_bottom_send.content())
                        put("type", 1)
                        put("level", 0)
                        interactionInfo.id?.let {
                            if (!it.isBlank()) {
                                put("targetId", it)
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                        // Only a successful response reaches countPlus; errors go to
                        // ProgressSubscriber with the shared errorHandler, and the typed text
                        // stays in the box.
                        override fun onNext(t: Any) {
                            super.onNext(t)
                            countPlus()
                        }
                    })
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
        reply_bottom_image.setOnClickListener {
            // Without an id, the image button does nothing.
            interactionInfo.id?.also {id->
                OnAddPicClickListenerImpl(activity, PictureMimeType.ofAll(), listener = object :
                    OnResultCallbackListener<LocalMedia> {
                    // Cancelling the picker leaves the draft text as it is.
                    override fun onCancel() {
                    }

                    // The picked media, the current draft text and the id are passed on through
                    // ARouter with the login navigation callback; the draft is then cleared here
                    // because it now travels with that navigation.
                    override fun onResult(result: MutableList<LocalMedia>) {
                        ARouter.getInstance().build("/PAGE/product/reply/new1")
                            .withString("KEY_ID", id)
                            .withString("KEY_NAME", reply_bottom_send.text.toString())
                            .withObject("KEY_LIST", result)
                            .withInt("KEY_TYPE", 1)
                            .withInt("KEY_ATTACH", 0)
                            .navigation(
                                activity, LoginNavigationCallbackImpl()
                            )
                        reply_bottom_send.setText("")
                        reply_bottom_send.clearFocus()
                    }
                }).onAddPicClick()
            }
        }
    }

    /**
     * Shared by a successful send and by ReplyEvent. It resets the input, raises the count (5
     * becomes 6, shown through getCount), returns to the list page, reloads the list with
     * setData(""), and posts the new count under "TAG_Interaction" for other subscribers.
     */
    internal fun countPlus() {
        reply_bottom_send.setText("")
        reply_bottom_send.builder = null
        interactionInfo.commentNum++
        interaction_detail_indicator_reply_count.text = interactionInfo.commentNum.getCount()
        interaction_tiktok_comment_vp.currentItem = 0
        commentFragment?.setData("")

        EventBus.getDefault().post(
            InteractionEvent(interactionInfo.id, interactionInfo.commentNum),
            "TAG_Interaction"
        )
    }

    @Subscriber
    fun replyEvent(event: ReplyEvent) {
        // Only events whose id is null or blank add to the count; events with any other id are
        // ignored here.
        if (event.id.isNullOrBlank()) {
            countPlus()
        }
    }

    @Subscriber(tag = "TAG_Interaction_Delete")
    fun interactionEvent(event: InteractionDeleteEvent) {
        // Lowers the count by one for each delete event and refreshes the label, but unlike
        // countPlus it neither reloads the list nor broadcasts the new count.
        interactionInfo.commentNum--
        interaction_detail_indicator_reply_count.text = interactionInfo.commentNum.getCount()
    }
}
