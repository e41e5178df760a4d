/*
 * Screen for choosing members and starting a discussion. Dagger injects the adapter and presenter
 * in setupActivityComponent. initData then attaches the adapter to the list and passes child-view
 * clicks on to the presenter. The target ids come from launch extras, and the right header button
 * hands them to the presenter.
 */
package com.dralania.mokeng.module.rc

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.module.rc.adapter.MemberAdapter
import com.dralania.mokeng.module.rc.di.DaggerMemberChooseComponent
import com.dralania.mokeng.module.rc.di.MemberChooseContract
import com.dralania.mokeng.module.rc.di.MemberChoosePresenter

import javax.inject.Inject

class MemberChooseActivity : MySupportActivity<MemberChoosePresenter>(), MemberChooseContract.View {
    @Inject
    lateinit var mAdapter: MemberAdapter
    @JvmField
    var mTargetId: String? = null
    @JvmField
    var mTargetIds: String? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        // This must run before initData, because initData uses the injected mAdapter and
        // mPresenter.
        DaggerMemberChooseComponent
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.conversation_activity_member_choose
    }

    override fun initData(savedInstanceState: Bundle?) {
        val recyclerView = findViewById<RecyclerView>(R.id.conversation_member_recycler)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById(R.id.conversation_member_recycler))
        // The presenter handles clicks on child views inside list items, such as selecting a
        // member.
        mAdapter.onItemChildClickListener = mPresenter
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    @OnClick(R.id.header_left, R.id.header_right)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> {
                killMyself()
            }
            R.id.header_right -> {
                // Null ids are sent as empty strings. If the presenter is null, the safe call
                // skips the request without any error.
                mPresenter?.startDiscussion(mTargetId ?: "", mTargetIds ?: "")
            }
            else -> {
            }
        }
    }

    override fun killMyself() {
        finish()
    }
}
