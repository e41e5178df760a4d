/*
 * Turns the string returned by shareWord into a ShareDialog for the activity's current detail. It
 * reads mDetail when the result arrives, not when the request was sent, so a reload in between
 * changes what is shared. Type 9 switches both the link type (9 instead of 6) and the path prefix.
 */
package com.dralania.mokeng.module.shang

import androidx.appcompat.app.AppCompatActivity
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.home.ShareDialog
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class ShangDetailShareSubscriber(private val id: String, private val detailActivity: ShangDetailActivity, private val userInfo: UserInfo, activity: AppCompatActivity?, errorHandler: RxErrorHandler?) :
    ProgressSubscriber<String>(activity, errorHandler) {
    override fun onNext(t: String) {
        super.onNext(t)
        val url = "https://www.mall.example/skip.html?goodsId=$id&type=${if (detailActivity.mDetail.type == 9) 9 else 6}"
        // When shareRule is null or empty, the title and description both fall back to the detail
        // name, which must then be non-null. Otherwise both use shareText.
        val title = if (detailActivity.mDetail.shareRule.isNullOrEmpty()) detailActivity.mDetail.name!! else detailActivity.mDetail.shareText
        val describe = if (detailActivity.mDetail.shareRule.isNullOrEmpty()) detailActivity.mDetail.name!! else detailActivity.mDetail.shareText
        val image = mutableListOf(detailActivity.mDetail.coverPic)
        val path = "${if (detailActivity.mDetail.type == 9) "/pages/details/mocReward/index?pId=" else "/pages/details/goodsDtail/luckReward?pId="}$id&incode=${userInfo.inviteCode ?: ""}"
        val price = detailActivity.mDetail.presentPrice.toString()
        ShareDialog.newInstance(ShareInfo(id, url, title, "Other", describe, image, path, price, t, 9)).show(detailActivity.supportFragmentManager, "Share")
    }
}
