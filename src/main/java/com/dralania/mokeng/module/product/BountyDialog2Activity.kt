/*
 * Shows every LuckCongratulation in blindBoxes, filled from the "KEY_LIST" extra, in a
 * three-column grid through BountyDialogAdapter. initData closes the screen when the list is null
 * or empty; otherwise it starts the background animation, builds the grid, and wires two close
 * buttons.
 */
package com.dralania.mokeng.module.product

import android.os.Bundle
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.constant.ARouterPath
import com.dralania.mokeng.app.data.entity.LuckCongratulation
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.product.adapter.BountyDialogAdapter
import kotlinx.android.synthetic.main.blindbox_dialog_activity2.*

@Route(path = ARouterPath.BlindBoxDialog2Activity)
class BountyDialog2Activity : MySupportActivity<IPresenter>() {


    /**
     * 接收ARouter数据
     */
    @Autowired(name = "KEY_LIST")
    @JvmField var blindBoxes: List<LuckCongratulation>? = null


    // Stays null until initData builds it from a non-empty list.
    private var mAdapter: BountyDialogAdapter? = null


    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            fitsLayoutOverlapEnable(true)
            statusBarView(com.ixvavik.oqsl.R.id.view)
            transparentNavigationBar()
        }.init()
    }

    override fun initOrientation() {
    }

    override fun initView(savedInstanceState: Bundle?): Int {

        return R.layout.blindbox_dialog_activity2
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A null or empty list closes the screen; the return keeps the !! below from running.
        if (null == blindBoxes || blindBoxes?.size == 0) {
            finish()
            return
        }
        val hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.img_xz)
        hyperspaceJumpAnimation.interpolator = LinearInterpolator()
        blindbox_congratulation_bg.startAnimation(hyperspaceJumpAnimation)

        // Three columns per row, so seven prizes fill rows of 3, 3 and 1.
        blindbox_congratulation_recycler.layoutManager = GridLayoutManager(activity ,3)
        // toMutableList hands the adapter a new list, separate from blindBoxes.
        mAdapter = BountyDialogAdapter(blindBoxes!!.toMutableList())
        mAdapter!!.bindToRecyclerView((blindbox_congratulation_recycler))

        blindbox_congratulation_finish1.setOnClickListener {
            // Navigates to a fixed route with a login navigation callback, then closes this screen
            // right away.
            ARouter.getInstance().build("/PAGE/shang/gui").navigation(activity, LoginNavigationCallbackImpl())
            finish()
        }
        blindbox_congratulation_finish2.setOnClickListener {
            finish()
        }


    }


}
