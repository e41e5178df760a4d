/*
 * Lets the user enter an activation code, either by typing or by scanning a QR code, and submits
 * it through CommonService.propertyActivation. Tapping the scan icon opens CaptureActivity only
 * once both mPerms are granted; otherwise it asks for them first, and onPermissionsGranted or
 * onPermissionsDenied continues from there. A scan result comes back through onActivityResult and
 * fills the code field. The header's right button sends the field's text, plus orderId when one is
 * present, and the screen closes on success.
 */
package com.dralania.mokeng.module.property

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.SpaceEditText
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import pub.devrel.easypermissions.EasyPermissions

class ActivationCodeActivity : MySupportActivity<IPresenter>(), EasyPermissions.PermissionCallbacks {

    /**
     * Filled by route injection under the KEY_ID key; it may stay null when the caller passes
     * nothing.
     */
    @Autowired(name = "KEY_ID")
    @JvmField
    var orderId: String? = null

    /**
     * The scan button and onPermissionsGranted both check this same pair, so both permissions must
     * be granted before the scanner opens.
     */
    private val mPerms = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.property_activity_activation
    }

    override fun initData(savedInstanceState: Bundle?) {


        findViewById<TextView>(R.id.header_title).text = ""
        findViewById<TextView>(R.id.header_corner).text = getString(R.string.complete)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            this@ActivationCodeActivity.finish()
        }

        findViewById<TextView>(R.id.header_corner).setTextColor(resources.getColor(R.color.custom_blue))
        // The header's right button is the submit action, labelled by the complete string set
        // above.
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            val params = HashMap<String, String>()
            // The text is sent as it stands, with no validation, so an empty field still sends an
            // empty vipCode.
            params["vipCode"] = findViewById<SpaceEditText>(R.id.activation_edit).text.toString()
            // The orderId key is only added for a non-blank value; for example, null, "" or "  "
            // leave it out of the request.
            if (orderId.isNullOrBlank().not()) {
                params["orderId"] = orderId!!
            }
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .propertyActivation(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { true }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                        override fun onNext(t: Boolean) {
                            super.onNext(t)
                            this@ActivationCodeActivity.finish()
                        }
                    })
        }

        findViewById<ImageView>(R.id.activation_zxing).setOnClickListener {
                    if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                            // 111: request code of the QR scan, checked in onActivityResult
                            startActivityForResult(Intent(activity, CaptureActivity::class.java), 111)
                    } else {
                        // Permission request code 1; the result arrives in onPermissionsGranted or
                        // onPermissionsDenied.
                        EasyPermissions.requestPermissions(this, "需要申请拍照、文件读写权限", 1, *mPerms)
                    }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan that returns null data is ignored, as is any other request code.
        if (requestCode == 111 && data != null) {
            val bundle = data.extras
            if (bundle == null) {
                return
            }
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                showToast(R.string.failed_to_parse_QR_code)
            } else {
                // 解析到了二维码后会把值回传
                val result = bundle.getString(CodeUtils.RESULT_STRING)
                // The scanned string replaces whatever was typed; the user must still tap the
                // header button to submit.
                findViewById<SpaceEditText>(R.id.activation_edit).setText(result)
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Rechecks every permission, because this callback can fire when only some of them were
        // granted.
        if (EasyPermissions.hasPermissions(activity, *mPerms)) {
            startActivityForResult(Intent(activity, CaptureActivity::class.java), 111)
        } else {
            showToast("尚未赋予对应权限")
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Any denial shows this dialog; confirming opens the system app-details settings page for
        // the package named in the Uri.
        MessageDialog.Builder(activity)
                .setTitle("权限提示")
                .setMessage("该功能需要文件读写权限，点击确认后在权限管理处，开启相应权限")
                .setListener {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", "com.ixvavik.oqsl", null)
                    startActivity(intent)
                }
                .show()
    }
}
