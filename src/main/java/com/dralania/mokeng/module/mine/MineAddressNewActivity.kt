/*
 * Lets the user add or edit a shipping address. If addressInfo is set when initData runs, the form
 * is prefilled and titled for editing; otherwise it starts empty in add mode. Tapping the zone row
 * opens an AddressDialog whose pick fills the zone text. The right header button validates the
 * four fields and sends them to UserService.addressUpdate. On success it sets RESULT_OK, posts an
 * AddressEvent and closes the screen.
 */
package com.dralania.mokeng.module.mine

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.utils.RxLifecycleUtils
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.event.AddressEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.zbc.mwkdialog.AddressDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import butterknife.OnClick

import org.simple.eventbus.EventBus

class MineAddressNewActivity : MySupportActivity<IPresenter>() {

    /**
     * Filled by the generated injector from the "KEY_OBJECT" extra. Null selects add mode, and
     * then no id is sent on save.
     */
    @Autowired(name = "KEY_OBJECT")
    @kotlin.jvm.JvmField
    var addressInfo: AddressInfo? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        // This layout must contain every view id that initData, onClick and verify look up.
        return R.layout.mine_activity_address_new
    }

    override fun initData(savedInstanceState: Bundle?) {
        // In edit mode each field is filled from the existing address, so saving resends the
        // current values unless the user changes them.
        if (addressInfo == null) {
            findViewById<TextView>(R.id.header_title).text = getString(R.string.add_shopping_address)
        } else {
            findViewById<TextView>(R.id.header_title).text = getString(R.string.edit_shopping_address)
            findViewById<EditText>(R.id.address_new_name).setText(addressInfo!!.reciver)
            findViewById<EditText>(R.id.address_new_phone).setText(addressInfo!!.mobile)
            findViewById<TextView>(R.id.address_new_zone).text = addressInfo!!.areaAddress
            // Hides the choose hint because the zone text is already filled; the dialog listener
            // hides it the same way after a pick.
            findViewById<TextView>(R.id.address_new_choose).visibility = View.INVISIBLE
            findViewById<EditText>(R.id.address_new_detail).setText(addressInfo!!.address)
        }
    }

    override fun initImmersionBar() {
        // Light status-bar text, a status-bar padding view from the shared library layout, and
        // keyboard handling so inputs stay visible while typing.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .statusBarView(com.ixvavik.oqsl.R.id.view)
                .navigationBarColor(R.color.common_window_background_color)
                .init()
    }

    @OnClick(com.ixvavik.oqsl.R.id.header_left, R.id.address_new_zone_layout, com.ixvavik.oqsl.R.id.header_right)
    fun onClick(view: View) {
        when (view.id) {
            com.ixvavik.oqsl.R.id.header_left -> finish()
            // Preselects province and city from the space-separated zone text
            R.id.address_new_zone_layout -> AddressDialog.Builder(activity)
                    .setTitle(getString(R.string.address_title))
                    .setProvince(findViewById<TextView>(R.id.address_new_zone).text.toString().split(" ").run {
                        // For the zone "Guangdong Shenzhen Nanshan" this gives "Guangdong"; for
                        // empty text, split yields one empty element, so the province is "".
                        if (isEmpty()) "" else this[0]
                    })
                    .setCity(findViewById<TextView>(R.id.address_new_zone).text.toString().split(" ").run {
                        // With a single token such as "Beijing", size is 1 and the city stays
                        // empty; with "Guangdong Shenzhen Nanshan" the city is "Shenzhen".
                        if (isNotEmpty() && size != 1) this[1] else ""
                    })
                    .setListener { _, province, city, area ->
                        findViewById<TextView>(R.id.address_new_zone).text = "$province $city $area"
                        // The space-joined text set just above is the same format that the
                        // preselection splits and that the save sends as areaAddress.
                        findViewById<TextView>(R.id.address_new_choose).visibility = View.INVISIBLE
                    }
                    .show()
            com.ixvavik.oqsl.R.id.header_right -> {
                // verify shows a toast for the first empty field and returns false, so nothing is
                // sent.
                if (verify()) {
                    val params = HashMap<String, String>()
                    // Only edit mode adds an id key; in add mode the key is absent from the map.
                    if (addressInfo != null) {
                        params["id"] = addressInfo!!.id
                    }
                    // trim with it <= ' ' strips spaces and control characters from both ends, the
                    // same trimming verify used, so the sent values passed the checks.
                    params["reciver"] = findViewById<EditText>(R.id.address_new_name).text.toString().trim { it <= ' ' }
                    params["areaAddress"] = findViewById<TextView>(R.id.address_new_zone).text.toString().trim { it <= ' ' }
                    params["mobile"] = findViewById<EditText>(R.id.address_new_phone).text.toString().trim { it <= ' ' }
                    params["address"] = findViewById<EditText>(R.id.address_new_detail).text.toString().trim { it <= ' ' }
                    // The request runs on the io scheduler and is observed on the main thread,
                    // because onNext shows a toast and finishes the activity.
                    repositoryManager.obtainRetrofitService(UserService::class.java)
                            .addressUpdate(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { true }
                            .compose(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                                override fun onNext(t: Boolean) {
                                    super.onNext(t)
                                    showToast(this@MineAddressNewActivity, R.string.create_success)
                                    // The result is set before finish, so a caller that started
                                    // this screen for a result receives RESULT_OK.
                                    setResult(Activity.RESULT_OK)
                                    // Subscribers registered under the "TAG_Address" tag get the
                                    // event, whether or not they launched this screen.
                                    EventBus.getDefault().post(AddressEvent(), "TAG_Address")
                                    finish()
                                }
                            })
                }
            }
        }
    }

    /**
     * Checks name, phone, zone and detail in that order, each after trimming. It toasts for the
     * first empty field and returns false. For example, a phone of three spaces trims to "" and
     * fails with the phone message, even if the detail is also empty.
     */
    private fun verify(): Boolean {
        val name = findViewById<EditText>(R.id.address_new_name).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(name)) {
            showToast(this, R.string.fill_in_receiver_name)
            return false
        }
        val phone = findViewById<EditText>(R.id.address_new_phone).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            showToast(this, R.string.fill_in_receiver_phone)
            return false
        }
        val zone = findViewById<TextView>(R.id.address_new_zone).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(zone)) {
            showToast(this, R.string.fill_in_receiver_zone)
            return false
        }
        val detail = findViewById<EditText>(R.id.address_new_detail).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(detail)) {
            showToast(this, R.string.fill_in_detail_address)
            return false
        }
        return true
    }

}
