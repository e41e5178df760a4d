/*
 * Shows the list that the presenter loads for the id received as "KEY_ID", with a no-product empty
 * state. It also handles the header buttons and implements the view side of TransferPickContract.
 * Dagger fills the adapter, and initData binds the adapter, hands item clicks to the presenter and
 * requests the list.
 */
package com.dralania.mokeng.module.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.constants.Router
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.home.adapter.TransferPickAdapter
import com.dralania.mokeng.module.home.di.DaggerTransferPickComponent
import com.dralania.mokeng.module.home.di.TransferPickContract
import com.dralania.mokeng.module.home.di.TransferPickPresenter
import com.dralania.mokeng.widget.EmptyView
import javax.inject.Inject
import kotlinx.android.synthetic.main.transfer_pick_activity.*

@Route(path = Router.TransferPickActivity)
class TransferPickActivity : MySupportActivity<TransferPickPresenter>(),
    TransferPickContract.View {

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.transfer_pick_activity
    }

    // mAdapter is lateinit and only this inject call fills it, so this must run before initData
    // touches the adapter.
    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerTransferPickComponent //如找不到该类,请编译一下项目
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    @Inject
    lateinit var mAdapter:TransferPickAdapter

    override fun initData(savedInstanceState: Bundle?) {
        transfer_pick_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(transfer_pick_recycler)
        // The presenter itself handles row taps.
        mAdapter.onItemClickListener = mPresenter
        mAdapter.emptyView = EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_commodity)
            setMsg(getString(R.string.no_product))
        }
        // protoId is passed as it is, null included, when the intent carried no "KEY_ID".
        mPresenter?.getList(protoId)
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    override fun killMyself() {
        finish()
    }

    // Filled from the "KEY_ID" intent extra by TransferPickActivity$$ARouter$$Autowired
    @JvmField
    var protoId:String? = null

    // The left header button closes the screen. The corner button asks the presenter to submit,
    // and does nothing when mPresenter is null.
    @OnClick(R.id.header_left, R.id.header_corner)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> killMyself()
            R.id.header_corner -> mPresenter?.submit()
        }
    }
}
