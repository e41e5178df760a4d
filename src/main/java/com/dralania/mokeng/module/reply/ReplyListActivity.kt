/*
 * Shows the reply list for a product or pk entry. Its fields are filled from intent extras before
 * initData runs. setupActivityComponent injects the adapter and presenter through Dagger. initData
 * checks the id, then routes the adapter's item clicks and the refresh and load-more gestures to
 * the presenter. It then asks the presenter for the list, and the reply button opens the new-reply
 * page with the same extras.
 */
package com.dralania.mokeng.module.reply

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import com.dralania.mokeng.module.reply.di.DaggerReplyListComponent
import com.dralania.mokeng.module.reply.di.ReplyListContract
import com.dralania.mokeng.module.reply.di.ReplyListPresenter
import kotlinx.android.synthetic.main.reply_activity.*
import javax.inject.Inject

/**
 * Description: 商品/pk 回复列表
 */
class ReplyListActivity : MySupportActivity<ReplyListPresenter>(), ReplyListContract.View {

    @Inject
    lateinit var mAdapter: InteractionReplyAdapter
    /**
     * Required: initData finishes the activity when this is null or empty.
     */
    @JvmField
    var productId : String? = null
    @JvmField
    var protoId : String? = null
    @JvmField
    var productName : String? = null
    /**
     * Passed on unchanged to the presenter and to the new-reply page.
     */
    @JvmField
    var type : Int = 0

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerReplyListComponent //如找不到该类,请编译一下项目
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    private val myFragmentManager = supportFragmentManager
    override fun getMyFragmentManager(): FragmentManager {
        return myFragmentManager
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.reply_activity
    }
    override fun initData(savedInstanceState: Bundle?) {
        // Both null and "" count as empty, so either one shows the error toast and closes the
        // screen before any view setup.
        if (TextUtils.isEmpty(productId)) {
            showMessage(getString(R.string.params_error))
            finish()
            return
        }
        // A missing name falls back to the generic evaluation title.
        header_title.text = if (TextUtils.isEmpty(productName)) getString(R.string.evaluation) else productName

        reply_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(reply_recycler)
        mAdapter.onItemClickListener = mPresenter
        mAdapter.onItemChildClickListener = mPresenter
        mAdapter.onItemLongClickListener = mPresenter

        swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)

        // Set before the request below, so getReplyList runs with the type already assigned.
        mPresenter?.type = type

        // protoId takes priority. The !! cannot throw here because the check above returned on an
        // empty productId.
        mPresenter?.getReplyList(protoId ?: productId!!)
    }

    override fun hideLoading(complete: Boolean) {
        // Skipped when the swipeRefresh view reference is null.
        swipeRefresh?.let { hideLoading(it, complete) }
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    @OnClick(R.id.header_left, R.id.reply_new)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.reply_new -> {
                // Sends the same KEY_ID, KEY_URL and KEY_TYPE keys this screen reads, and passes
                // LoginNavigationCallbackImpl as the navigation callback.
                ARouter.getInstance().build("/PAGE/product/reply/new1").withString("KEY_ID", productId)
                    .withString("KEY_URL", protoId)
                    .withInt("KEY_TYPE", type)
                    .navigation(activity, LoginNavigationCallbackImpl())
            }
        }
    }
}
