/*
 * Shows an about screen: the header gets a title and a back button that finishes the activity, a
 * fixed version text is set, and a list of AboutUs entries is drawn from a local cache kept under
 * "SP_About". A server request then replaces those entries and refreshes the cache. The adapter
 * and the activity share one list, so changing it and calling notifyDataSetChanged updates the
 * display. Tapping a child view of an entry copies that entry's result text to the clipboard and
 * shows a toast.
 */
package com.dralania.mokeng.module.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.AboutUs
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.mine.adapter.AboutUsAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class MineAboutActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Backing list handed to the adapter below; both are lazy, so the adapter holds this same
     * instance and later edits to it reach the screen.
     */
    private val list by lazy { ArrayList<AboutUs>() }
    private val adapter by lazy { AboutUsAdapter(list) }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.about_us)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.mine_about_version).text = "1.2.3"


        // show the cached entries until the server answers
        val deviceData = DataHelper.getDeviceData<List<AboutUs>>(activity, "SP_About")
        // A null or empty cached value leaves the list empty until the server answers.
        if (deviceData != null && deviceData.isNotEmpty()) {
            this.list.addAll(deviceData)
        }

        findViewById<RecyclerView>(R.id.about_recycler).layoutManager = LinearLayoutManager(activity)
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.about_recycler))
        adapter.onItemChildClickListener = this
        // Work runs on the io scheduler and results arrive on the main thread, so onNext may touch
        // the adapter; the lifecycle binding stops delivery once the activity's lifecycle ends.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .aboutUs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle<List<AboutUs>>(this))
                .subscribe(object : ErrorHandleSubscriber<List<AboutUs>>(errorHandler) {
                    override fun onNext(aboutUs: List<AboutUs>) {
                        // Clearing first makes the server entries replace the cached ones rather
                        // than being appended to them.
                        list.clear()
                        list.addAll(aboutUs)
                        adapter.notifyDataSetChanged()
                        // The saved list is what the next opening of this screen shows before its
                        // own request returns.
                        DataHelper.saveDeviceData(activity, "SP_About", aboutUs)
                    }

                    // errors are ignored, the cached entries stay shown
                    override fun onError(t: Throwable) {
                    }
                })
    }


    override fun initView(savedInstanceState: Bundle?) = R.layout.mine_activity_about


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A position with no item yields null and the click is ignored.
        adapter.getItem(position)?.let {
            if (it is AboutUs) {
                val cmb = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText("copySomething", (it as AboutUs).result))
                showToast(this, R.string.copy_success)
            }
        }
    }
}
