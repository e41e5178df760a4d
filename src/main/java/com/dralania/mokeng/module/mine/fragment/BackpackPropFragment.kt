/*
 * Shows props in a three-column grid, loaded once from the prop list endpoint, and lets a tap on
 * an item's child view open a confirmation dialog that buys one unit of that prop. The list and
 * the adapter share one backing list: the network result replaces its contents in place, then the
 * adapter is notified. A successful purchase shows a toast and posts a BackpackEvent on the
 * default EventBus. Both requests are bound to this fragment's lifecycle.
 */
package com.dralania.mokeng.module.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.BackpackEvent
import com.dralania.mokeng.app.data.entity.newversion.PropInfo
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.mine.adapter.BackpackPropAdapter
import com.dralania.mokeng.widget.EmptyView
import com.jess.arms.mvp.IPresenter
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_layout_recycler.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

class BackpackPropFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * This is the same instance passed to the adapter, so the list must be refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private val mList: MutableList<PropInfo> by lazy {
        ArrayList<PropInfo>()
    }
    private val mAdapter: BackpackPropAdapter by lazy {
        BackpackPropAdapter(mList)
    }

    companion object {
        fun newInstance(): BackpackPropFragment {
            return BackpackPropFragment()
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.common_layout_recycler, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        // The span count of 3 must match the GridLayoutManager's span count; the 22 dp spacing is
        // converted to pixels.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(3, dp2px(22), true))
        // The non-null assertion requires initData to run while the fragment is attached to a
        // context.
        mAdapter.setEmptyView(EmptyView(context!!).apply {
            setImage(R.mipmap.ic_default_commodity)
        })
        mAdapter.bindToRecyclerView(recyclerView)
        // With refresh and load-more disabled, the request below is the only time the list is
        // loaded.
        swipeRefresh.setEnableRefresh(false)
        swipeRefresh.setEnableLoadMore(false)
        mAdapter.setOnItemChildClickListener(this)
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .propList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<PropInfo>>(errorHandler) {
                    override fun onNext(propList: List<PropInfo>) {
                        mList.clear()
                        mList.addAll(propList)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only a PropInfo item leads to the purchase dialog; any other result, including null,
        // shows the data error toast.
        if (adapter.getItem(position) != null && adapter.getItem(position) is PropInfo) {
            val propInfo: PropInfo = adapter.getItem(position) as PropInfo
            MessageDialog.Builder(activity)
                    .setTitle("确认支付")
                    .setMessage(propInfo.des)
                    .setConfirm("确认购买")
                    .setListener {
                        // Runs only after the user confirms, and always requests a quantity of 1
                        // for the selected propId.
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                                .propBuy(propInfo.propId, 1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(RxLifecycleUtils.bindToLifecycle(this))
                                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                    override fun onNext(t: Any) {
                                        super.onNext(t)
                                        showToast(R.string.buy_success)
                                        // This fragment does not reload its own list after a
                                        // purchase; it only posts the event for subscribers.
                                        EventBus.getDefault().post(BackpackEvent())
                                    }
                                })
                    }
                    .show()
        } else {
            showToast(R.string.date_error)
        }

    }

}
