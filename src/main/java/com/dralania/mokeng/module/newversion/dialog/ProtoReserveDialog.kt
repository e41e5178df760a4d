/*
 * Shows a bottom sheet for one Sku with its name, properties and picture, and lets the user
 * reserve it. The Sku comes in through newInstance's arguments and is read back in onCreate.
 * onCreate also fetches the error handler and repository manager from the app component.
 * onViewCreated binds the views and sets up two click handlers that use those services. A positive
 * oqThreshold shows the hint row and disables the reserve button; the hint fetches LuckyInfo for a
 * luck-value page, and a successful reserveAdd opens a result page and closes the sheet.
 */
package com.dralania.mokeng.module.newversion.dialog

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
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.setColorText
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.ReserveInfo
import com.dralania.mokeng.app.data.entity.newversion.LuckyInfo
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.FontTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler

class ProtoReserveDialog : BottomSheetDialogFragment() {

    /**
     * context!! requires the fragment to be attached, which it is when the framework builds the
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    private var sku: Sku? = null

    companion object {
        /**
         * bundleOf only stores the Sku if it is Serializable, and onCreate reads it back from the
         * same KEY_OBJECT key.
         */
        fun newInstance(sku: Sku) =
            ProtoReserveDialog().apply {
                arguments = bundleOf("KEY_OBJECT" to sku)
            }
    }


    /**
     * Both are set in onCreate and cleared in onDestroy. While either is null, the ?. chains in
     * the click handlers send no request.
     */
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or absent argument gives null here. The code then shows a toast, dismisses and
        // returns before fetching either service.
        sku = arguments?.getSerializable("KEY_OBJECT") as Sku?
        if (null == sku) {
            showToast(R.string.no_useful_info)
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.product_proto_reserve_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FontTextView>(R.id.proto_reserve_dialog_name).text =
            sku?.productName
        requireView().findViewById<TextView>(R.id.proto_reserve_dialog_sku).text =
            sku?.skuProperties
        GlideArms.with(view).load(sku?.skuPicture)
            .into(requireView().findViewById<ImageView>(R.id.proto_reserve_dialog_image))

        // A product with a luck-value threshold shows the hint and cannot be reserved here
        if ((sku?.oqThreshold ?: 0.0) > 0.0) {
            requireView().findViewById<TextView>(R.id.proto_reserve_dialog_oq).visibility =
                View.VISIBLE
            // The threshold is turned into text through removeZero and placed in the message.
            // setColorText then colours the given substring in the app blue.
            requireView().findViewById<TextView>(R.id.proto_reserve_dialog_oq)
                .setColorText(
                    "欧气值需要达到${sku!!.oqThreshold!!.toString().removeZero()}以上用户才可以参与该商品预留",
                    "欧气值",
                    resources.getColor(R.color.app_color_blue)
                )
            requireView().findViewById<TextView>(R.id.proto_reserve_dialog_button).isEnabled = false
        } else {
            requireView().findViewById<TextView>(R.id.proto_reserve_dialog_oq).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.proto_reserve_dialog_button).isEnabled = true
        }

        // The hint stays clickable whatever the threshold. Each tap sends an oqInfo request, and
        // ProgressSubscriber receives the activity and error handler.
        requireView().findViewById<TextView>(R.id.proto_reserve_dialog_oq).setOnClickListener {
            repositoryManager?.obtainRetrofitService(UserService::class.java)?.oqInfo()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.map { it.result }
                ?.subscribe(object : ProgressSubscriber<LuckyInfo>(activity, errorHandler) {
                    override fun onNext(t: LuckyInfo) {
                        super.onNext(t)
                        // The LuckyInfo result is passed to the route under KEY_OBJECT, with
                        // LoginNavigationCallbackImpl as the navigation callback.
                        ARouter.getInstance().build("/PAGE/mine/lucky/value").withObject("KEY_OBJECT",t).navigation(activity, LoginNavigationCallbackImpl())
                    }
                })
        }

        requireView().findViewById<TextView>(R.id.proto_reserve_dialog_button).setOnClickListener {
            // sku!! depends on onCreate having found a Sku. A null productId is sent as an empty
            // string.
            repositoryManager?.obtainRetrofitService(ProductService::class.java)
                ?.reserveAdd(sku!!.productId.orEmpty(), sku!!.id)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.map { it.result }
                ?.subscribe(object : ProgressSubscriber<ReserveInfo>(activity, errorHandler) {
                    override fun onNext(t: ReserveInfo) {
                        super.onNext(t)
                        // The request may finish after the fragment's view is gone. Navigation and
                        // dismissal only happen while the view still holds the button.
                        if(null!=this@ProtoReserveDialog.view?.findViewById<TextView>(R.id.proto_reserve_dialog_button)) {
                            // KEY_TYPE 1 goes to the result route with the same login callback.
                            ARouter.getInstance().build("/PAGE/prssoduct/operate/result")
                                .withInt("KEY_TYPE", 1)
                                .navigation(activity, LoginNavigationCallbackImpl())
                            this@ProtoReserveDialog.dismiss()
                        }
                    }

                    // Once the base subscriber has handled the error, any failed reservation
                    // closes the sheet.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        dismiss()
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume, when the dialog and its window exist, so the background can be
        // replaced.
        dialog?.window?.setBackgroundDrawableResource(R.color.white60)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, pending clicks that reach the ?. chains do nothing.
        errorHandler = null
        repositoryManager = null
    }

}
