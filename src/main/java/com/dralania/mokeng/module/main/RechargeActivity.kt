/*
 * Shows a recharge screen. Each resume fetches the recharge configuration, writes the balance into
 * the header view and the cached user info, and rebuilds a two-column grid of amount options with
 * a custom entry appended. Tapping a fixed option moves the selection stored in checkedPosition,
 * and the recharge button opens a pay dialog for that option. Tapping the custom entry opens an
 * amount input dialog instead. Events tagged "edit_result" open a pay dialog with a typed amount,
 * and "TAG_Recharge" closes the screen while a BountyOrderActivity is open.
 */
package com.dralania.mokeng.module.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.RechargeAmount
import com.dralania.mokeng.app.data.entity.RechargeConfig
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.main.adapter.RechargeAmountAdapter
import com.dralania.mokeng.module.product.BountyOrderActivity
import com.dralania.mokeng.widget.CommonAlertDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlinx.android.synthetic.main.recharge_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

/**
 *充值界面
 */
class RechargeActivity : MySupportActivity<IPresenter>(),BaseQuickAdapter.OnItemClickListener {

    /**
     * Index into mList of the selected option, starting at the first one; onItemClick never sets
     * it to the custom entry, so it always points to a fixed option.
     */
    private var checkedPosition = 0
    /**
     * The adapter wraps this same list, so every change here needs notifyDataSetChanged to reach
     * the grid.
     */
    private val mList: MutableList<RechargeAmount> by lazy { mutableListOf<RechargeAmount>() }
    private val mAdapter by lazy { RechargeAmountAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.recharge_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = getString(R.string.recharge)
        header_corner.text = getString(R.string.detail2)
        header_left.setOnClickListener { finish() }
        header_right.setOnClickListener {
            ARouter.getInstance()
                .build("/PAGE/base/recharge/record")
                .navigation(this@RechargeActivity, LoginNavigationCallbackImpl())
        }

        recharge_recycler.layoutManager = FullyGridLayoutManager(this@RechargeActivity,2,RecyclerView.VERTICAL,false)
        mAdapter.bindToRecyclerView(recharge_recycler)
        mAdapter.setOnItemClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs in onResume rather than initData so the balance and options reload each time the
        // screen returns to the foreground; the lifecycle binding ends the subscription with the
        // activity.
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .rechargeConfig(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程更显UI
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<RechargeConfig>(errorHandler) {
                @SuppressLint("SetTextI18n")
                override fun onNext(rechargeConfig: RechargeConfig) {
                    //更新用户余额
                    recharge_user_money.text = String.format(Locale.getDefault(),"%.2f",rechargeConfig.userMoney)
                    // Only a cashSwitch of 1 hides the tips; any other value shows them.
                    recharge_tips.visibility = if (rechargeConfig.cashSwitch == 1) View.GONE else View.VISIBLE
                    // A null or empty server text keeps whatever text the tips view already has.
                    if (!rechargeConfig.rechargeText.isNullOrEmpty()){
                        recharge_tips.text = rechargeConfig.rechargeText
                    }
                    //更新用户余额缓存
                    val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                    userInfo?.let {
                        // The cache is updated only when a UserInfo entry already exists; none is
                        // created here.
                        it.money = rechargeConfig.userMoney
                        cache.put(IntelligentCache.getKeyOfKeep("UserInfo"),it)
                    }
                    //更新充值金额选项
                    mList.clear()
                    // With no options from the server, mList stays empty, the grid clears and the
                    // recharge button does nothing.
                    if (rechargeConfig.configList.isNotEmpty()){
                        // Checked before the custom entry is appended, so the index stays within
                        // the fixed options: with a saved position of 4 and 3 returned options it
                        // resets to 0.
                        if (checkedPosition >= rechargeConfig.configList.size) checkedPosition = 0
                        (rechargeConfig.configList as MutableList).add(RechargeAmount(getString(R.string.custom),getString(R.string.custom),getString(R.string.custom),false))
                        // checkedPosition survives every onResume reload while it still fits the
                        // fixed options, so the previous selection is marked again on the fresh list.
                        rechargeConfig.configList[checkedPosition].check = true
                        // The custom entry ends up last, with the custom string in all three
                        // fields, which onItemClick uses to recognise it.
                        mList.addAll(rechargeConfig.configList)
                    }
                    // Runs even when the list is empty, so stale options are cleared from the
                    // grid.
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Dispatches clicks by view id; other ids are ignored.
     */
    fun onClick(view: View){
        when(view.id){
            R.id.recharge_agreement -> {
                ARouter.getInstance()
                    .build("/PAGE/base/web")
                    .withString("KEY_URL","https://www.app.example/agreements/rechargeAgreement.html")
                    .navigation()
            }
            R.id.recharge_withdrawal -> {
                ARouter.getInstance()
                    .build("/PAGE/base/withdrawal")
                    .navigation()
            }
            R.id.recharge_recharge -> {
                if (mList.isNotEmpty()){
                    // mList[checkedPosition] is always a fixed option here, since checkedPosition
                    // never points at the custom entry.
                    val payDialog = RechargePayDialog.newInstance(mList[checkedPosition],0)
                    payDialog.show(supportFragmentManager,"Dialog_BlindBox_Pay")
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The custom entry is identified by its money field equalling the custom string, not by
        // its position.
        if (getString(R.string.custom) != mList[position].money){
            checkedPosition = position
            // Clears the flag on every other item so only one option is marked as checked.
            mList.forEachIndexed { index, rechargeAmount -> rechargeAmount.check = index == position }
            mAdapter.notifyDataSetChanged()
        }else {
            // Accepts decimal numbers; no value is read back here, so this method does not start
            // payment for a custom amount.
            CommonAlertDialog.builder(this)
                .setTitle(getString(R.string.custom_recharge))
                .setMsg(getString(R.string.fill_in_recharge_amount))
                .setTitleType(1)
                .setEditModel(true)
                .setEditInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setPositiveButton(null)
                .build()
                .show()

        }

    }

    @Subscriber(tag = "edit_result")
    fun onEvent(event: String) {
        // Passes the received string as the third constructor argument, where the appended custom
        // entry holds the custom label.
        val payDialog = RechargePayDialog.newInstance(RechargeAmount(getString(R.string.custom),getString(R.string.custom),event,false),0)
        payDialog.show(supportFragmentManager,"Dialog_BlindBox_Pay")
    }

    @Subscriber(tag = "TAG_Recharge")
    fun onEvent(result: Int) {
        // Closes only if a BountyOrderActivity is still open; otherwise this screen stays.
        if (AppManager.getAppManager().findActivity(BountyOrderActivity::class.java)!=null){
            finish()
        }
    }
}
