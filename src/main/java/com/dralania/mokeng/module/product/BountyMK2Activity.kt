/*
 * Shows the detail of one Trans, looked up by id. It reads the cached UserInfo, fetches
 * transDetail on the io scheduler, maps the result with TransDetailMapper on the main thread, and
 * fills the views in onNext. When the item's userId equals the cached user's id, the buy button
 * becomes an edit button and editMode is set. onClick then either opens a menu with one off-shelf
 * entry or shows MoLiBuyDialog2, and only does so once mTrans has arrived.
 */
package com.dralania.mokeng.module.product

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.Trans
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.lucky.MoLiBuyDialog2
import com.dralania.mokeng.widget.avatarview.CropCircleTransformation
import com.zbc.mwkdialog.MenuDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.bounty_activity_mk2.*

class BountyMK2Activity : MySupportActivity<IPresenter>() {

    /** 商品id **/
    lateinit var id: String

    // This is only ever set to true, in onNext, when the viewer owns the item.
    private var editMode: Boolean = false
    // Stays null until the detail arrives; onClick's mTrans?.let ignores taps on the buy button
    // until then.
    private var mTrans: Trans? = null
    private var userInfo: UserInfo? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.bounty_activity_mk2
    }

    override fun initData(savedInstanceState: Bundle?) {
        header_left.setOnClickListener {
            finish()
        }
        header_title.text = "商品详情"
        // If nothing is cached under the keep-key "UserInfo", userInfo is null and the owner check
        // compares against a null id.
        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?

        repositoryManager
            .obtainRetrofitService(ProductService::class.java)
            .transDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(TransDetailMapper)
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<Trans>(activity, errorHandler) {
                // onNext runs on the main thread, because observeOn comes before map and
                // subscribe. bindToLifecycle stops delivery when the activity's lifecycle ends.
                override fun onNext(t: Trans) {
                    super.onNext(t)
                    mTrans = t

                    trans_detail_name.text = t.name
                    trans_detail_user_name.text = t.userName
                    trans_detail_price.text = "${t.presentPrice}"
                    trans_detail_stage.text = t.stage
                    trans_detail_level.text = t.skuProperties
                    // Only releasePrice gets the ¥ prefix; presentPrice is shown as a bare number.
                    trans_detail_releasePrice.text = "¥${t.releasePrice}"

                    // The cover is requested at 335dp and center-cropped first, so the 16dp
                    // rounded corners apply to the cropped bitmap.
                    GlideArms.with(activity).load(t.coverPic)
                        .apply(
                            RequestOptions().override(dp2px(335)).transform(
                                CenterCrop(), RoundedCorners(dp2px(16))
                            )
                        )
                        .into(trans_detail_image)
                    GlideArms.with(activity).load(t.userAvatar).apply(
                        RequestOptions().override(dp2px(36)).transform(
                            CropCircleTransformation(activity)
                        )
                    ).into(trans_detail_user_avatar)

                    // A match switches the same button into edit styling and sets editMode, which
                    // onClick reads.
                    if (t.userId == userInfo?.id) {
                        editMode = true
                        trans_buy.text = "编辑"
                        trans_buy.setTextColor(Color.parseColor("#FFFFFF"))
                        trans_buy.setBackgroundResource(R.drawable.shape_c_1c1c1e_28)
                    }
                }
            })
    }

    fun onClick(view: View) {
        // header_left also gets a click listener in initData; both paths call finish().
        when (view.id) {
            com.ixvavik.oqsl.R.id.header_left -> {
                finish()
            }
            com.ixvavik.oqsl.R.id.trans_buy -> {
                mTrans?.let {
                    // The owner sees a MenuDialog with the single off_shelf entry, and
                    // BountyMK2OnListener handles the choice.
                    if (editMode) {
                        val arrayList = arrayListOf<String>()
                        arrayList.add(getString(R.string.off_shelf))
                        MenuDialog.Builder(activity)
                            .setList(arrayList)
                            .setListener(BountyMK2OnListener(this))
                            .show()
                    } else {
                        // Anyone else gets the purchase dialog, built from the loaded Trans with 1
                        // and tagged with the dialog's class name.
                        MoLiBuyDialog2
                            .newInstance(it, 1)
                            .show(supportFragmentManager, MoLiBuyDialog2::class.simpleName)
                    }
                }
            }
        }
    }
}
