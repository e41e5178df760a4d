/*
 * Lets the user choose who may see their home page, stored as homeSecret, where 1 means people
 * they follow, 2 means only themselves and any other value means all people. initData reads the
 * UserInfo kept in the cache, shows the current label and opens a single-select dialog. The choice
 * goes to request, which sends it through UserService.updateUserInfo. On success the returned
 * UserInfo replaces mUserInfo, is passed to saveToken and relabels the row.
 */
package com.dralania.mokeng.module.usercenter

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.zbc.mwkdialog.SelectDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserCenterSettingSecretActivity: MySupportActivity<IPresenter>() {

    var mUserInfo: UserInfo? = null

    override fun initView(savedInstanceState: Bundle?) = R.layout.user_activity_center_setting_secret

    override fun initData(savedInstanceState: Bundle?) {
        // Without cached user info there is nothing to show or preselect, so the screen closes
        // before any views are wired.
        mUserInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        if (mUserInfo == null) {
            showToast(this, R.string.no_user_info_try_agent)
            finish()
            return
        }

        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.header_title).text = getString(R.string.privacy_setting)

        // Any value other than 1 or 2, including null, shows the all-people label.
        findViewById<TextView>(R.id.userc_setting_secret_text).text = getString(when (mUserInfo?.homeSecret) {
            1 -> R.string.people_who_i_followed
            2 -> R.string.only_me
            else -> R.string.all_people
        })
        findViewById<RelativeLayout>(R.id.userc_setting_secret).setOnClickListener {
            // The list order matches the homeSecret values, so the current value is preselected by
            // index, with 0 when it is unknown.
            SelectDialog.Builder(this)
                .setTitle(R.string.who_can_see)
                .setList(R.string.all_people, R.string.people_who_i_followed, R.string.only_me)
                .setSingleSelect()
                .setSelect(intArrayOf(mUserInfo?.homeSecret ?: 0))
                .setListener { _, map ->
                    request(mutableMapOf<String, Any>().let {
                        // Key 1 or 2 in the listener's map sends that value; anything else,
                        // including an empty map, sends 0.
                        it["homeSecret"] = when {
                            map.containsKey(1) -> 1
                            map.containsKey(2) -> 2
                            else -> 0
                        }
                        it
                    })
                }
                .show()
        }
    }

    fun request(map: MutableMap<String, Any>) {
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .updateUserInfo(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<UserInfo>(activity, errorHandler) {
                override fun onNext(userInfo: UserInfo) {
                    super.onNext(userInfo)

                    // Keeping the returned info means the next dialog preselects the value that
                    // was saved.
                    mUserInfo = userInfo
                    saveToken(userInfo)
                    // Relabels from the server's value with the same mapping as initData, so the
                    // two mappings must change together.
                    findViewById<TextView>(R.id.userc_setting_secret_text).text = getString(when (userInfo.homeSecret) {
                        1 -> R.string.people_who_i_followed
                        2 -> R.string.only_me
                        else -> R.string.all_people
                    })
                }
            })
    }
}
