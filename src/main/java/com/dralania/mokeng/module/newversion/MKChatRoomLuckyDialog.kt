/*
 * Shows a bottom-sheet dialog with a rule text and three ComboLayout buttons, and sends a server
 * request each time a combo ends. The rule string travels through the arguments from newInstance.
 * onCreate reads it and fetches the error handler and repository manager from the app component,
 * and onDestroy clears them. The dialog listens to all three buttons: click resets some of them
 * depending on the reported type, and comboOver submits type times the combo count and reacts to
 * the result on the main thread.
 */
package com.dralania.mokeng.module.newversion

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.ComboLayout
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class MKChatRoomLuckyDialog : BottomSheetDialogFragment(), ComboLayout.ComboListener {

    companion object {
        fun newInstance(rule: String): MKChatRoomLuckyDialog {
            return MKChatRoomLuckyDialog().apply {
                // Read back under the same key in onCreate. A missing rule leaves the rule text
                // empty.
                arguments = bundleOf(Pair("KEY_ATTACH", rule))
            }
        }
    }

    private var rule: String? = null

    /**
     * Replaces the default bottom-sheet dialog with FixHeightBottomSheetDialog and a custom theme.
     * context!! needs the fragment to be attached, which holds when the framework calls this.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(
            context!!,
            R.style.CustomBottomSheetDialogTheme1
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        rule = arguments?.getString("KEY_ATTACH")
        // Both objects are kept only until onDestroy. comboOver dereferences repositoryManager
        // with !!, so it must run between onCreate and onDestroy.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mk_chatroom_lucky_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.lucky_rule).text = rule
        requireView().findViewById<ImageView>(R.id.lucky_btn_close).setOnClickListener { dismiss() }
        // The dialog receives both click and comboOver from each of the three buttons.
        requireView().findViewById<ComboLayout>(R.id.lucky_btn_one).setComboListener(this)
        requireView().findViewById<ComboLayout>(R.id.lucky_btn_two).setComboListener(this)
        requireView().findViewById<ComboLayout>(R.id.lucky_btn_three).setComboListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        errorHandler = null
        repositoryManager = null
    }

    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    /**
     * Each recognised type resets two of the three combo layouts and leaves the third untouched.
     * For example, 10 resets one and three but not two, and any other type resets nothing.
     */
    override fun click(type: Int) {
        when (type) {
            100 -> {
                requireView().findViewById<ComboLayout>(R.id.lucky_btn_one)
                    .reset()
                requireView().findViewById<ComboLayout>(R.id.lucky_btn_two)
                    .reset()
            }
            10 -> {
                requireView().findViewById<ComboLayout>(R.id.lucky_btn_one)
                    .reset()
                requireView().findViewById<ComboLayout>(R.id.lucky_btn_three)
                    .reset()
            }
            1 -> {
                requireView().findViewById<ComboLayout>(R.id.lucky_btn_two)
                    .reset()
                requireView().findViewById<ComboLayout>(R.id.lucky_btn_three)
                    .reset()
            }
        }
    }

    override fun comboOver(type: Int, comboCount: Int) {
        // The amount sent is type times comboCount, so type 10 with a combo of 3 submits 30. The
        // request runs on the IO scheduler and the callbacks land on the main thread, where the
        // message dialog below can be shown.
        repositoryManager!!.obtainRetrofitService(ProductService::class.java)
            .moLiLuckySubmit(type * comboCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandleSubscriber<Any>(errorHandler) {
                // The success payload is ignored and the dialog does not change.
                override fun onNext(t: Any) {
                }

                // Only a ServiceException whose code is "407" is handled here. Every other error
                // falls through to the ErrorHandleSubscriber default, which uses the shared
                // errorHandler.
                override fun onError(e: Throwable) {
                    // "407": not enough diamonds, offer the recharge page
                    if (e is ServiceException && e.code == "407") {
                        MessageDialog.Builder(activity)
                            .setMessage(R.string.insufficient_diamond)
                            .setListener {
                                ARouter.getInstance()
                                    .build("/PAGE/mine/diamond/recharge")
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            }.show()
                        // Completes the subscriber instead of passing the error on, so the default
                        // error handling is skipped and the message dialog is the only feedback.
                        super.onComplete()
                        return
                    }

                    super.onError(e)
                }
            })
    }
}
