/*
 * Lets the user choose one product label, either by tapping a hot label fetched from the server or
 * by typing their own, and returns it to the caller as the String extra "KEY_OBJECT" with
 * RESULT_OK. initData requests the hot labels on the io scheduler, wraps each name in a LabelInfo,
 * delivers the list on the main thread and rebuilds the flex layout from it. Both paths put the
 * choice on the activity's own launching intent, set it as the result and finish. The left header
 * button finishes without a result.
 */
package com.dralania.mokeng.module.product.productCreate

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import butterknife.OnClick

import com.google.android.flexbox.FlexboxLayout
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.LabelInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProductLabelActivity : MySupportActivity<IPresenter>() {

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_label
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The subscription is bound to the activity lifecycle through RxLifecycleUtils, so a reply
        // that arrives after the activity ends is not delivered to onNext.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .getHotLabel().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map {
                    val relateInfo = ArrayList<LabelInfo>()
                    it.result.forEach { name ->
                        relateInfo.add(LabelInfo(name))
                    }
                    return@map relateInfo
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object :ProgressSubscriber<List<LabelInfo>>(activity, errorHandler){
                    override fun onNext(labels: List<LabelInfo>) {
                        super.onNext(labels)
                        // Clearing first means a repeated delivery replaces the chips rather than
                        // adding duplicates.
                        findViewById<FlexboxLayout>(R.id.product_new_label_flex).removeAllViews()
                        labels.forEach {
                            // Empty labels are skipped; return@forEach works like continue here.
                            if(TextUtils.isEmpty(it.label))
                                return@forEach
                            val text = ArmsUtils.inflate(activity, R.layout.product_layout_label)
                            text.findViewById<TextView>(R.id.search_flex_text).text = it.label
                            // The LabelInfo is stored as the tag so the click listener can read
                            // back which label was tapped from the view alone.
                            text.findViewById<TextView>(R.id.search_flex_text).tag = it
                            text.findViewById<TextView>(R.id.search_flex_text).isSelected = false
                            text.findViewById<TextView>(R.id.search_flex_text).setOnClickListener { view ->
                                val label = view.tag as LabelInfo
                                // Reusing the launching intent means any extras it arrived with go
                                // back to the caller together with KEY_OBJECT.
                                val intent = intent
                                intent.putExtra("KEY_OBJECT", label.label)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                            findViewById<FlexboxLayout>(R.id.product_new_label_flex).addView(text)
                        }
                    }
                })
    }

    @OnClick(com.ixvavik.oqsl.R.id.header_left, com.ixvavik.oqsl.R.id.header_right)
    fun onClick(view: View){
        when(view.id){
            // No result is set, so the caller receives Activity's default RESULT_CANCELED.
            com.ixvavik.oqsl.R.id.header_left -> finish()
            com.ixvavik.oqsl.R.id.header_right -> {
                // The trim predicate drops leading and trailing characters up to the space code,
                // so "  red \n" becomes "red" and whitespace-only input becomes empty.
                val tag = findViewById<EditText>(R.id.product_new_label_edit)!!.text.toString().trim { it <= ' ' }
                if(TextUtils.isEmpty(tag)){
                    showToast(this, R.string.label_not_been_added)
                    return
                }
                // Same result format as a tapped chip, so the caller reads one key whichever path
                // was used.
                val intent = intent
                intent.putExtra("KEY_OBJECT", tag)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
