/*
 * Shows the user's diamond balance and a two-column grid of recharge amounts, and opens a payment
 * dialog for the chosen amount. Each onResume fetches the recharge config, updates the balance
 * text and the cached UserInfo, and rebuilds mList from the config plus a trailing custom entry.
 * checkedPosition is shared by the reload, the item clicks and the recharge button, so the same
 * amount stays selected across reloads. Picking the custom entry opens a numeric input dialog, and
 * onEvent turns a string posted with tag "edit_result" into a one-off amount for the payment
 * dialog.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.text.InputType
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.RechargeAmount
import com.dralania.mokeng.app.data.entity.RechargeConfig
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.module.main.RechargePayDialog
import com.dralania.mokeng.module.mine.adapter.DiamondRechargeAmountAdapter
import com.dralania.mokeng.widget.CommonAlertDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.diamond_recharge_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

class DiamondRechargeActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Index into mList of the selected amount. It is only set to a config entry, never to the
     * custom entry, and is reset to 0 when a reload returns fewer entries.
     */
    private var checkedPosition = 0
    private val mList by lazy { mutableListOf<RechargeAmount>() }
    private val mAdapter by lazy { DiamondRechargeAmountAdapter(mList) }

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = "欧气币"
        header_left.setOnClickListener { finish() }
        recharge_recycler.layoutManager = FullyGridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        mAdapter.bindToRecyclerView(recharge_recycler)
        mAdapter.onItemClickListener = this
        recharge_recharge.setOnClickListener {
            // mList stays empty until a config with at least one entry arrives, so the button does
            // nothing before then.
            if (mList.isNotEmpty()) {
                RechargePayDialog.newInstance(mList[checkedPosition], 1).show(supportFragmentManager, "Dialog_BlindBox_Pay")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once, so the balance and amounts refresh when the user
        // returns to this screen.
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .rechargeConfig(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle<RechargeConfig>(this))
            .subscribe(object : ErrorHandleSubscriber<RechargeConfig>(errorHandler) {
                override fun onNext(rechargeConfig: RechargeConfig) {
                    diamond_count.text = rechargeConfig.userDiamond.toString().removeZero()
                    (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?)?.let {
                        it.diamond = rechargeConfig.userDiamond
                        cache.put(IntelligentCache.getKeyOfKeep("UserInfo"), it)
                    }
                    // Clearing first keeps repeated resumes from stacking duplicate entries.
                    mList.clear()
                    if (rechargeConfig.configList.isNotEmpty()) {
                        mList.addAll(rechargeConfig.configList)
                        // The custom entry always goes last, with all three text fields set to the
                        // custom string. onItemClick recognises it by its money matching that
                        // string.
                        mList.add(RechargeAmount(getString(R.string.custom), getString(R.string.custom), getString(R.string.custom), false))
                        // Example: checkedPosition 5 and a new config of 4 entries gives 0. Index
                        // 4, the custom entry, is never selected here.
                        if (checkedPosition >= rechargeConfig.configList.size) checkedPosition = 0
                        mList[checkedPosition].check = true
                    }
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A tap on a normal amount moves the selection, while a tap on the custom entry opens the
        // input dialog instead.
        if (getString(R.string.custom) != mList[position].money) {
            checkedPosition = position
            // Leaves exactly one entry checked, the tapped one.
            for ((index, amount) in mList.withIndex()) {
                amount.check = index == position
            }
            mAdapter.notifyDataSetChanged()
        } else {
            CommonAlertDialog.builder(activity)
                .setTitle("自定义充值钻石")
                .setMsg(getString(R.string.fill_in_recharge_amount))
                .setTitleType(1)
                .setEditModel(true)
                .setEditResult(true)
                .setEditInputType(InputType.TYPE_CLASS_NUMBER)
                .setPositiveButton(null)
                .build()
                .show()
        }
    }

    /**
     * Builds an amount that is never added to mList, with the posted string as its third field, so
     * the grid selection stays as it was.
     */
    @Subscriber(tag = "edit_result")
    fun onEvent(event: String) {
        //充值价格
        RechargePayDialog.newInstance(RechargeAmount(getString(R.string.custom), getString(R.string.custom), event, false), 1).show(supportFragmentManager, "Dialog_BlindBox_Pay")
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.diamond_recharge_activity
    }
}
