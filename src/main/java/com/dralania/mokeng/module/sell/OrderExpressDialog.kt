/*
 * Shows a bottom sheet where the courier company and tracking number for one order are entered and
 * submitted as a delivery. The order id comes in through the newInstance arguments. Before any
 * view exists, onCreate loads the error handler, the repository manager and a company list from
 * express.json. Scanning a code with the camera fills the tracking number and starts a courier
 * lookup, whose answer comes back inside a ServiceException and may fill the company name by
 * matching codes against that list. A successful submit posts a refresh event and dismisses the
 * sheet.
 */
package com.dralania.mokeng.module.sell

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.app.Dialog
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.ExpressCompany
import com.dralania.mokeng.app.data.entity.KuaiDi
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.json.JSONArray
import org.json.JSONException
import org.simple.eventbus.EventBus
import pub.devrel.easypermissions.EasyPermissions

class OrderExpressDialog : BottomSheetDialogFragment(), EasyPermissions.PermissionCallbacks {

    companion object {
        @JvmStatic
        fun newInstance(orderId: String?): OrderExpressDialog {
            return OrderExpressDialog().apply {
                // The id is stored under "KEY_ID", which onCreate reads back. A null id is
                // accepted here but makes onCreate dismiss the sheet.
                arguments = bundleOf(
                    "KEY_ID" to orderId
                )
            }
        }
    }

    /**
     * Both permissions must be held before the scanner starts. The same set is checked again in
     * onPermissionsGranted, because EasyPermissions calls that method even when only some of the
     * requested permissions were granted.
     */
    private val mPerms =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    /**
     * Set in onCreate and cleared in onDestroy. The !! uses in the click and result handlers rely
     * on this range.
     */
    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null

    private var orderId: String? = null
    /**
     * Stays null until initJsonData runs. If parsing fails partway, it keeps the entries added
     * before the exception.
     */
    private var companyList: MutableList<ExpressCompany>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! requires the fragment to be built through newInstance or otherwise given
        // arguments.
        orderId = arguments!!.getString("KEY_ID")
        // A null or empty id shows a toast and dismisses. The early return leaves errorHandler,
        // repositoryManager and companyList unset.
        if (TextUtils.isEmpty(orderId)) {
            showToast(R.string.no_order_id)
            dismiss()
            return
        }

        errorHandler =
            ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager =
            ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()

        // Reads and parses the asset synchronously on the calling thread during onCreate.
        initJsonData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.widget_dialog_express, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.express_add_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.express_add_zxing).setOnClickListener {
            // Request code 111 is the one that onActivityResult handles. Without the permissions,
            // code 1 is requested, and the answer comes back through onRequestPermissionsResult.
            if (EasyPermissions.hasPermissions(context!!, *mPerms)) {
                // 已有权限，直接扫码
                startActivityForResult(android.content.Intent(activity, CaptureActivity::class.java), 111)
            } else {
                // 没有权限，现在去申请
                EasyPermissions.requestPermissions(
                    this,
                    "需要申请拍照、文件读写权限",
                    1,
                    *mPerms
                )
            }
        }
        requireView().findViewById<TextView>(R.id.express_add_submit).setOnClickListener {
            // The trim predicate removes every leading and trailing character up to the space,
            // control characters included, so a field holding only blanks counts as empty.
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.express_add_company).text.toString().trim { it <= ' ' })) {
                showToast(R.string.fill_in_courier_company)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.express_add_number).text.toString().trim { it <= ' ' })) {
                showToast(R.string.fill_in_courier_number)
                return@setOnClickListener
            }
            // The body carries "id", "expressCompany" and "expressCode". "id" is added only when
            // orderId is non-null, and both text values are sent trimmed, so " ABC " is sent as
            // "ABC".
            val map = HashMap<String, Any>()
            orderId?.run {
                map["id"] = this
            }
            map["expressCompany"] =
                requireView().findViewById<EditText>(R.id.express_add_company).text.toString()
                    .trim { it <= ' ' }
            map["expressCode"] =
                requireView().findViewById<EditText>(R.id.express_add_number).text.toString()
                    .trim { it <= ' ' }
            // The delivery response is reduced to true. ProgressSubscriber shows progress on the
            // host activity and passes failures to errorHandler, which leaves the sheet open.
            repositoryManager!!.obtainRetrofitService(OrderService::class.java)
                .orderDelivery(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
                .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                    override fun onNext(bool: Boolean) {
                        super.onNext(bool)
                        // Posts true under the tag "TAG_Refresh_Order", so subscribers registered
                        // for that tag are told before the sheet closes.
                        EventBus.getDefault().post(bool, "TAG_Refresh_Order")
                        dismiss()
                    }
                })
        }
    }

    /**
     * Each array element is turned back into a JSON string and parsed by Gson into an
     * ExpressCompany, one entry per element in file order.
     */
    private fun initJsonData() {
        companyList = mutableListOf()
        try {
            val jsonArray = JSONArray(CommonUtils.getJson(context, "express.json"))
            val gson = Gson()
            for (i in 0 until jsonArray.length()) {
                val entity = gson.fromJson(
                    jsonArray.optJSONObject(i).toString(), ExpressCompany::class.java
                )
                companyList!!.add(entity)
            }
        } catch (e: Exception) {
            // Any exception, such as a missing file or malformed JSON, is only printed, and the
            // sheet keeps working with whatever list exists.
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 111, from the scanner launch, is handled here. Other codes are ignored
        // after the super call.
        when (requestCode) {
            111 -> {
                data ?: return
                val bundle = data.extras ?: return
                // A result_type of 2 is treated as a failed decode. The code shows a toast and
                // leaves both fields unchanged.
                if (bundle.getInt("result_type") == 2) {
                    showToast(R.string.failed_to_parse_QR_code)
                    return
                }
                val result = bundle.getString("result_string")
                // The scanned text goes into the tracking number field before any lookup, so it
                // stays even if no company is matched.
                requireView().findViewById<EditText>(R.id.express_add_number).setText(result)
                // The lookup is skipped when the list is null or empty, because no company could
                // then be matched.
                companyList ?: return
                if (companyList?.size == 0) return
                val service = repositoryManager!!.obtainRetrofitService(
                    CommonService::class.java
                )
                service.kuadi("YOUR_KUAIDI_KEY", result!!)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :
                        ErrorHandleSubscriber<List<KuaiDi>>(errorHandler) {
                        // The lookup's answer is handled on this error path. The JSON inside the
                        // ServiceException is parsed and its first element becomes a KuaiDi.
                        override fun onError(e: Throwable) {
                            // the courier lookup reports its result through ServiceException
                            if (e is ServiceException) {
                                try {
                                    val json = JSONArray(e.json)
                                    if (json.length() > 0) {
                                        val data = Gson().fromJson(
                                            json.optJSONObject(0).toString(),
                                            KuaiDi::class.java
                                        )
                                        // The first company whose key equals comCode fills the
                                        // company field. return is a non-local return out of
                                        // onError, which stops the scan. With no match, the field
                                        // keeps what the user typed.
                                        companyList!!.forEach {
                                            if (it.key == data.comCode) {
                                                requireView().findViewById<EditText>(R.id.express_add_company).setText(it.name)
                                                return
                                            }
                                        }
                                    }
                                } catch (e: JSONException) {
                                    // A malformed payload is printed and both fields keep their
                                    // current text.
                                    e.printStackTrace()
                                }
                            } else {
                                // Errors of other types go to ErrorHandleSubscriber, which hands
                                // them to errorHandler.
                                super.onError(e)
                            }
                        }

                        // A normal emission changes nothing, because the company name is filled
                        // only on the ServiceException path.
                        override fun onNext(kuaiDis: List<KuaiDi>) {

                        }
                    })
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.hasPermissions(context!!, *mPerms)) {
            startActivityForResult(android.content.Intent(activity, CaptureActivity::class.java), 111)
        } else {
            // The scanner stays closed until every permission in mPerms is held.
            showToast("尚未赋予对应权限")
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // On confirm, the listener opens the system application-details settings screen for the
        // package named in Uri.fromParts, where permissions can be switched on by hand.
        MessageDialog.Builder(activity)
            .setTitle("权限提示")
            .setMessage("该功能需要文件读写权限，点击确认后在权限管理处，开启相应权限")
            .setListener {
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", "com.ixvavik.oqsl", null)
                startActivity(intent)
            }
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions reads the grant results and calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the injected helpers when the fragment is destroyed.
        repositoryManager = null
        errorHandler = null
    }
}
