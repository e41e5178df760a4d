/*
 * Shows a screen where the user writes or fetches a prompt, picks a drawing style and starts an AI
 * drawing job, paying with free uses or diamonds. Each resume calls request(), which loads the
 * home config and refreshes the cost, the remark and the button label. The style list and the
 * sample list are filled only while state.loaded is false. needDiamond links request() to the
 * generate button: it stays -1 until a load with aiSwitch not 0 succeeds, and its value picks
 * between a retry, a free launch or a paid launch that checks the balance and asks for
 * confirmation.
 */
package com.dralania.mokeng.module.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.LabAiDraw
import com.dralania.mokeng.app.data.entity.newversion.LabAiDrawDynamic
import com.dralania.mokeng.app.utils.FlowLayoutManager
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.FlowSpacingItemDecoration
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.home.adapter.LabAiDrawMoreAdapter
import com.dralania.mokeng.module.home.adapter.LabAiDrawTypeAdapter
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.lab_center_ai_draw.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * The fragment is built with newInstance, so its arguments always carry the flag that initData
 * reads.
 */
class LabAiDrawFragment : MySupportFragment<IPresenter>() {
    /**
     * True when opened from the new-dynamic entry: it hides the history button and sends KEY_TYPE
     * 1 instead of 0 to the drawing page.
     */
    private var fromDynamicNew = false
    /**
     * Server-sent value that request() refreshes; it goes as KEY_OTHER to both the history page
     * and the drawing page.
     */
    private var remark: String? = null

    private val typeList: MutableList<String> by lazy { ArrayList() }
    private val typeAdapter by lazy { LabAiDrawTypeAdapter(typeList) }

    private val mList: MutableList<LabAiDrawDynamic> by lazy { ArrayList() }
    private val mAdapter by lazy { LabAiDrawMoreAdapter(mList) }

    /**
     * The cost of one drawing. -1 means no config is loaded yet, 0 means a free use is left, and a
     * positive value is the diamond price.
     */
    private var needDiamond = -1f
    /**
     * The chosen style name, sent as TYPESTRING. It becomes the first style on the first load and
     * then follows taps on the style list.
     */
    private var typeString = ""

    companion object {
        /**
         * Stores the flag under KEY_BOOLEAN so it can be read back in initData.
         */
        fun newInstance(fromDynamicNew: Boolean): LabAiDrawFragment {
            val fragment = LabAiDrawFragment()
            fragment.arguments = bundleOf("KEY_BOOLEAN" to fromDynamicNew)
            return fragment
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.lab_center_ai_draw, container, false)
    }

    /**
     * Puts an incoming String into the prompt box with the cursor at its end, then scrolls back to
     * the top so the box can be seen. Other data types are ignored.
     */
    override fun setData(data: Any?) {
        super.setData(data)
        if (data is String) {
            ai_draw_edit.setText(data)
            ai_draw_edit.setSelection(ai_draw_edit.text.toString().length)
            scroll_view.smoothScrollTo(0, 0)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was created without arguments, so it has to come
        // from newInstance.
        fromDynamicNew = requireArguments().getBoolean("KEY_BOOLEAN")

        ai_draw_type.layoutManager = FlowLayoutManager()
        ai_draw_type.addItemDecoration(FlowSpacingItemDecoration(dp2px(8)))
        typeAdapter.bindToRecyclerView(ai_draw_type)
        // Marks the tapped style and redraws every row, so only one style shows as selected.
        typeAdapter.setOnItemClickListener { adapter, view, i ->
            typeString = typeList[i]
            typeAdapter.selectedPosition = i
            typeAdapter.notifyDataSetChanged()
        }

        ai_draw_more.layoutManager = GridLayoutManager(activity, 2)
        ai_draw_more.addItemDecoration(GridSpacingItemDecoration3(dp2px(16), dp2px(10)))
        mAdapter.bindToRecyclerView(ai_draw_more)
        // Opens a sample drawing in view mode (KEY_TYPE 2) and passes the whole sample object.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            ARouter.getInstance().build("/PAGE/lab/center/aidraw")
                    .withInt("KEY_TYPE", 2)
                    .withObject("KEY_OBJECT", mList[i])
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
        // Keep the parent scroll view from stealing touches while the text field is dragged
        ai_draw_edit.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            // Returning false leaves the event unconsumed, so the text field still moves its
            // cursor and scrolls.
            false
        }
        ai_draw_clear.setOnClickListener {
            ai_draw_edit.setText("")
        }
        ai_draw_random.setOnClickListener {
            // Fetches a random prompt and puts it in the text field with the cursor at the end.
            // ProgressSubscriber is given the activity and error handler for the request.
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .labAiDrawPrompt()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                        override fun onNext(prompt: String) {
                            super.onNext(prompt)
                            ai_draw_edit.setText(prompt)
                            ai_draw_edit.setSelection(ai_draw_edit.text.toString().length)
                        }
                    })
        }

        // The history entry appears only when the screen was not opened from the new-dynamic
        // entry.
        ai_draw_history.visibility = if (fromDynamicNew) View.GONE else View.VISIBLE
        ai_draw_history.setOnClickListener {
            ARouter.getInstance().build("/PAGE/lab/center/aidraw/history")
                    .withString("KEY_OTHER", remark)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
        // The button's action depends on the prompt and on needDiamond. An empty prompt only shows
        // a toast. If needDiamond is still -1, the config is reloaded and the user is asked to try
        // again.
        ai_draw_btn.setOnClickListener {
            val attach = ai_draw_edit.text.toString()
            if (attach.isEmpty()) {
                showToast("请填写描述")
            } else if (needDiamond < 0) {
                request()
                showToast("请重试")
            } else if (needDiamond == 0f) {
                ARouter.getInstance().build("/PAGE/lab/center/aidraw")
                        .withString("TYPESTRING", typeString)
                        .withInt("KEY_TYPE", if (fromDynamicNew) 1 else 0)
                        .withString("KEY_ATTACH", attach)
                        .withString("KEY_OTHER", remark)
                        .navigation(activity, LoginNavigationCallbackImpl())
            } else {
                // Paid case: the current balance is fetched before each attempt, so the check uses
                // a fresh value rather than a stored one.
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .getMoney()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@LabAiDrawFragment))
                        .subscribe(object : ProgressSubscriber<UserInfo>(activity, errorHandler) {
                            override fun onNext(t: UserInfo) {
                                super.onNext(t)
                                val diamond = t.diamond
                                // Example: needDiamond 2.5 with diamond 1 opens the recharge
                                // prompt and stops here. With diamond 10, the code goes on to the
                                // confirmation dialog.
                                if (diamond < needDiamond) {
                                    MessageDialog.Builder(activity)
                                            .setMessage(R.string.insufficient_diamond)
                                            .setListener { dialog ->
                                                ARouter.getInstance().build("/PAGE/mine/diamond/recharge")
                                                        .navigation(activity, LoginNavigationCallbackImpl())
                                            }
                                            .show()
                                    return
                                }
                                // removeZero is applied to both numbers before they are shown.
                                // Only confirming the dialog opens the drawing page, with the same
                                // extras as the free path.
                                MessageDialog.Builder(activity)
                                        .setMessage("确认消耗" + removeZero(needDiamond.toString()) + "钻石吗？当前数量" + removeZero(diamond.toString()))
                                        .setListener { dialog ->
                                            ARouter.getInstance().build("/PAGE/lab/center/aidraw")
                                                    .withString("TYPESTRING", typeString)
                                                    .withInt("KEY_TYPE", if (fromDynamicNew) 1 else 0)
                                                    .withString("KEY_ATTACH", attach)
                                                    .withString("KEY_OTHER", remark)
                                                    .navigation(activity, LoginNavigationCallbackImpl())
                                        }
                                        .show()
                            }
                        })
            }
        }

        state.showLoading()
    }

    /**
     * The config is reloaded on every resume, so free uses and prices stay current after returning
     * from drawing, history or recharge.
     */
    override fun onResume() {
        super.onResume()
        request()
    }

    private fun request() {
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .labAiDrawHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<LabAiDraw>(errorHandler) {
                    override fun onNext(labAiDraw: LabAiDraw) {
                        // When the feature is switched off, the empty view is shown and the method
                        // returns early, so needDiamond, remark and the lists keep their earlier
                        // values.
                        if (labAiDraw.aiSwitch == 0) {
                            ai_draw_empty.visibility = View.VISIBLE
                            state.showContent()
                            return
                        }
                        ai_draw_empty.visibility = View.GONE
                        // The lists are filled only while state.loaded is false. Later reloads
                        // keep the current lists and the chosen style.
                        if (!state.loaded) {
                            typeList.clear()
                            typeList.addAll(labAiDraw.styleArr)
                            // The first style is chosen by default, so typeString is set even if
                            // the user never taps a style.
                            typeString = typeList[0]
                            notifyInserted(typeAdapter, typeList.size)
                            mList.clear()
                            mList.addAll(labAiDraw.aiDynamicList)
                            notifyInserted(mAdapter, mList.size)
                        }

                        remark = labAiDraw.remark
                        // Free uses come first. Example: freeNum 3 sets the cost to 0 even if
                        // diamondPrice is 5. freeNum 0 uses diamondPrice.
                        needDiamond = if (labAiDraw.freeNum > 0) 0f else labAiDraw.diamondPrice
                        // Example labels: freeNum 3 with totalFreeNum 5 shows 3/5. With no free
                        // uses and a price of 5.0, removeZero is applied to the price text.
                        ai_draw_btn.setText(if (labAiDraw.freeNum > 0) {
                            "生成画作（免费次数${labAiDraw.freeNum}/${labAiDraw.totalFreeNum}）"
                        } else {
                            "生成画作（消耗" + removeZero(labAiDraw.diamondPrice.toString()) + "钻石）"
                        })
                        state.showContent()
                    }

                    // Before the first successful load, an error replaces the page with the error
                    // state. After that, the error goes to the usual handler and the current
                    // content stays.
                    override fun onError(t: Throwable) {
                        if (state.loaded) {
                            super.onError(t)
                        } else {
                            state.showError()
                        }
                    }
                })
    }
}
