/*
 * Shows a paged, refreshable list of property items from CommonService.propertyList and lets the
 * user activate a new item by scanning a QR code. The resume hook, pull-to-refresh and load-more
 * all go through page.loadPage, whose load override fetches one page, writes the total into the
 * header and adds the records to mList, which the adapter displays. The scanner opens under
 * request code 111 only while both camera and storage permissions are held; otherwise the
 * EasyPermissions callbacks decide between opening it and pointing to settings. A successful scan
 * posts the code for activation and then reloads the first page.
 */
package com.dralania.mokeng.module.property

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.PropertyInfo
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.property.adapter.PropertyAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import pub.devrel.easypermissions.EasyPermissions

/**
 * 物业中心-物业盒子
 */
class GoodsActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener, EasyPermissions.PermissionCallbacks{
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.property_activity_goods
    }

    /**
     * Both permissions must be held before the scanner starts, in the click handler and in the
     * grant callback alike.
     */
    private val mPerms = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }

        //扫码激活
        findViewById<ImageView>(R.id.activation_zxing).setOnClickListener {
            // Request code 111 ties this launch to the branch in onActivityResult.
            if (EasyPermissions.hasPermissions(activity, *mPerms)) {
                startActivityForResult(Intent(activity, CaptureActivity::class.java), 111)
            }else{
                EasyPermissions.requestPermissions(this,"需要申请拍照、文件读写权限",1, *mPerms)
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        // Needs a non-null activity here, or the !! throws.
        val emptyView = EmptyView(activity!!)
        emptyView.setImage(R.mipmap.ic_default_order_form)
        mAdapter.emptyView = emptyView
        mAdapter.setOnItemClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The page size becomes the number of rows already shown, for example 25, so the reload on
        // the next line can ask for that many.
        if(mList.size > 0){
            page.pageSize = mList.size
        }
        page.loadPage(true)
    }

    /**
     * One list instance is shared: the adapter displays it and the page callback clears and fills
     * it, so notifyDataSetChanged alone refreshes the screen.
     */
    private val mList: MutableList<PropertyInfo> by lazy {
        mutableListOf<PropertyInfo>()
    }

    private val mAdapter: PropertyAdapter by lazy {
        PropertyAdapter(mList)
    }

    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = size
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .propertyList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // The map comes after observeOn, so it runs on the main thread and may set
                        // the header text.
                        findViewById<TextView>(R.id.header_corner).text = it.result.total
                        it.result.records
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@GoodsActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<PropertyInfo>>(errorHandler) {
                        override fun onNext(t: List<PropertyInfo>) {
                            // A first-page load replaces the rows; later pages append.
                            if(isFirstPage()){
                                mList.clear()
                            }
                            mList.addAll(t)
                            mAdapter.notifyDataSetChanged()
                            // Passes true when the batch is shorter than the page size, for
                            // example 7 rows against 10.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let { hideLoading(it, t.size < pageSize) }
                            // Reports whether this batch brought any rows.
                            page.finishLoad(t.isNotEmpty())
                        }

                        // Ends the load with false and stops the refresh indicator before handing
                        // the error to the shared handler.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let { hideLoading(it, false) }
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // Called with no argument after every completed request, after onNext
                            // has already reported the batch.
                            page.finishLoad()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let { hideLoading(it, false) }
                        }
                    })

            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111) {
            if (data != null) {
                // A result without extras is ignored silently.
                val bundle = data.extras ?: return
                // A failed decode only shows a toast and sends nothing.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    showToast(this,R.string.failed_to_parse_QR_code)
                } else {
                    val result = bundle.getString(CodeUtils.RESULT_STRING) ?: return
                    val params = HashMap<String, Any>()
                    // The scanned text is sent unchanged as the vipCode parameter.
                    params["vipCode"] = result
                    repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .propertyActivation(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            // The response body is discarded; only success reaches onNext.
                            true
                        }
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler){
                            override fun onNext(t: Boolean) {
                                super.onNext(t)
                                // After activation the first page is reloaded so the list reflects
                                // the server's new state.
                                page.loadPage(true)
                            }
                        })
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if(adapter.getItem(position) == null && adapter.getItem(position) !is PropertyInfo){
            showToast(this, R.string.date_error)
            return
        }
        val info = adapter.getItem(position) as PropertyInfo
        // Items with state 0 do not open the detail page.
        if(info.state == 0){
            return
        }
        // The item goes to the detail route under KEY_OBJECT, with the login navigation callback
        // handling the result.
        ARouter.getInstance().build("/PAGE/property/goods/detail").withObject("KEY_OBJECT",info).navigation(activity,LoginNavigationCallbackImpl())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more asks for the next page, keeping the rows already loaded.
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh restarts from the first page, which clears the list once data arrives.
        page.loadPage(true)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The grant callback can fire after only some permissions were granted, so all are checked
        // again before the scanner opens.
        if (EasyPermissions.hasPermissions(activity, *mPerms)) {
            startActivityForResult(Intent(activity, CaptureActivity::class.java), 111)
        }else{
            showToast(this,"尚未赋予对应权限")
        }
    }

    /**
     * Any denial shows this dialog; confirming it opens the system app-details settings screen for
     * the package named below.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        MessageDialog.Builder(activity)
            .setTitle("权限提示")
            .setMessage("该功能需要文件读写权限，点击确认后在权限管理处，开启相应权限")
            .setListener {
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", "com.ixvavik.oqsl", null)
                startActivity(intent)
            }.show()
    }
}
