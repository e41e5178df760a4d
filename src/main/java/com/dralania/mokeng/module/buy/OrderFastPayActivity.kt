/*
 * Lists items for a fast payment and submits them through OrderFastPayPresenter. Dagger supplies
 * the presenter and the adapter in setupActivityComponent. initData binds the adapter and asks the
 * presenter to load data for the business flag. Submitting needs a cached user, and a super VIP
 * sees a confirmation dialog unless they opted out. A payment-success event on "TAG_Pay" closes
 * the screen.
 */
package com.dralania.mokeng.module.buy

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.jess.arms.di.component.AppComponent
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.PaySuccessEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.buy.adapter.OrderFastPayAdapter
import com.dralania.mokeng.module.buy.di.DaggerOrderFastPayComponent
import com.dralania.mokeng.module.buy.di.OrderFastPayContract
import com.dralania.mokeng.module.buy.di.OrderFastPayPresenter
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog
import kotlinx.android.synthetic.main.order_activity_fast_pay.*
import org.simple.eventbus.Subscriber
import java.util.Locale
import javax.inject.Inject

class OrderFastPayActivity : MySupportActivity<OrderFastPayPresenter>(), OrderFastPayContract.View {

    /**
     * Set from the intent's "KEY_BOOLEAN" extra and passed to the presenter's request in initData.
     */
    @JvmField
    var business = false

    /**
     * Filled by the Dagger component built in setupActivityComponent, so calls on it use safe
     * calls.
     */
    @JvmField
    @Inject
    var mAdapter: OrderFastPayAdapter? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerOrderFastPayComponent.builder()
            .appComponent(appComponent)
            .view(this)
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.order_activity_fast_pay

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = getString(R.string.order_info)
        order_fast_pay_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter?.bindToRecyclerView(order_fast_pay_recycler)
        mPresenter?.request(business)
    }

    @OnClick(R.id.header_left, R.id.order_fast_pay_submit)
    fun onClick(view: View) {
        when(view.id){
            R.id.header_left -> finish()
            R.id.order_fast_pay_submit -> {
                // The user is read from the cache's kept "UserInfo" entry. If that entry is
                // missing, the user is sent to log in and nothing is submitted.
                val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                // The "SP_FastPay_Tips" preference becomes 1 only through the not-remind choice
                // below, and after that super VIPs skip this dialog.
                if (userInfo.superVip == 1 && DataHelper.getIntergerSF(activity, "SP_FastPay_Tips") != 1) {
                    MessageDialog.Builder(activity)
                        .setMessage(R.string.fast_pay_tips)
                        .setShowHorizontal(false)
                        .setConfirm(R.string.sure)
                        .setCancel(R.string.reselect)
                        .setNoRemind(R.string.not_remind_again)
                        .setListener(object : MessageDialog.OnListener{
                            // Confirming submits this time only; the preference is left unchanged,
                            // so the dialog appears again on the next submit.
                            override fun onConfirm(dialog: BaseDialog) {
                                mPresenter?.submitClick(supportFragmentManager)
                            }

                            // The opt-out is stored before submitting, so later submits go
                            // straight to submitClick.
                            override fun onNoMind(dialog: BaseDialog) {
                                DataHelper.setIntergerSF(activity, "SP_FastPay_Tips", 1)
                                mPresenter?.submitClick(supportFragmentManager)
                            }
                        })
                        .show()
                } else {
                    mPresenter?.submitClick(supportFragmentManager)
                }
            }
        }
    }

    override fun showMessage(message: String) = showToast(message)

    override fun updateBottom(count: Int, money: Double) {
        // The submit button is enabled only for a count above zero: 0 disables it and 3 enables
        // it.
        order_fast_pay_submit.isEnabled = count > 0
        order_fast_pay_count.text = getString(R.string.product_choose_count,count)
        // The total is formatted with two decimals in the default locale, e.g. 12.5 becomes
        // "12.50", or "12,50" where a comma is the decimal mark, and then changTVsize styles the
        // text.
        order_fast_pay_money.text = CommonUtils.changTVsize(String.format(Locale.getDefault(), "%.2f",money))
    }

    /**
     * The screen closes on any PaySuccessEvent posted with the "TAG_Pay" tag, whatever the event
     * holds.
     */
    @Subscriber(tag = "TAG_Pay")
    fun payEvent(event: PaySuccessEvent){
        finish()
    }
}
