/*
 * Builds a screen section with four horizontal lists (sign-in days, new products, banners and a
 * rank), a logo, and a button that either opens a companion app or sends the user to its market
 * page. initData sets up each RecyclerView with its adapter, shows the loading state and calls
 * request. One labMetaHome response fills all four lists, and an error switches the screen to the
 * error state. Each adapter is created lazily around its own mutable list, so the list and the
 * adapter share one instance and must be changed together. The sign-in list is also edited in
 * place when a sign call succeeds.
 */
package com.dralania.mokeng.module.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.data.entity.newversion.LabDataRank
import com.dralania.mokeng.app.data.entity.newversion.LabMeta
import com.dralania.mokeng.app.data.entity.newversion.LabMetaProduct
import com.dralania.mokeng.app.data.entity.newversion.LabMetaSign
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.MarketUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration1
import com.dralania.mokeng.module.home.adapter.LabMetaActivityAdapter
import com.dralania.mokeng.module.home.adapter.LabMetaRankAdapter
import com.dralania.mokeng.module.home.adapter.LabMetaSeasonNewAdapter
import com.dralania.mokeng.module.home.adapter.LabMetaSignInAdapter
import com.dralania.mokeng.widget.EmptyView1
import com.dralania.mokeng.widget.dialog.SignCoinDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.lab_center_meta.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class LabMetaFragment : MySupportFragment<IPresenter>() {

    /**
     * Backing list for mSignInAdapter. It is internal rather than private, so other code in the
     * module can reach it. The adapter wraps this same list, so any edit here shows only after a
     * notify call.
     */
    internal val mSignInList by lazy {
        mutableListOf<LabMetaSign>()
    }

    internal val mSignInAdapter by lazy {
        LabMetaSignInAdapter(mSignInList)
    }

    private val mSeasonNewList by lazy {
        mutableListOf<LabMetaProduct>()
    }

    private val mSeasonNewAdapter by lazy {
        LabMetaSeasonNewAdapter(mSeasonNewList)
    }

    private val mActivityList by lazy {
        mutableListOf<BannerInfo>()
    }

    private val mActivityAdapter by lazy {
        LabMetaActivityAdapter(mActivityList)
    }

    private val mRankList by lazy {
        mutableListOf<LabDataRank>()
    }

    private val mRankAdapter by lazy {
        LabMetaRankAdapter(mRankList)
    }

    // Launch intent of the companion app, null when it is not installed
    private val intent by lazy {
        // Resolved once, on first use. Installing or removing the app while this fragment lives
        // changes neither the button label nor the click path.
        mContext.packageManager.getLaunchIntentForPackage("com.dralania.mocmeta")
    }


    companion object {
        /**
         * Takes no arguments, so the fragment carries no arguments bundle.
         */
        fun newInstance(): LabMetaFragment {
            return LabMetaFragment()
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.lab_center_meta, container, false)
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Loads the logo at 56dp, center-cropped and then rounded with a 12dp radius. The
        // transforms run in order, so the corners are cut on the already cropped image.
        GlideArms.with(mContext)
                .load(R.mipmap.ic_meta_logo)
                .apply(
                        RequestOptions().override(dp2px(56))
                                .transform(CenterCrop(), RoundedCorners(dp2px(12)))

                ).into(download_logo)

        // The label is set only once here, from the cached intent.
        download_btn.text = if (intent == null) {
            "下载"
        } else {
            "打开"
        }

        // With no launch intent, shows a toast and opens the market detail page. Otherwise it sets
        // FLAG_ACTIVITY_NEW_TASK on the cached intent and starts it.
        download_btn.setOnClickListener {
            if (intent == null) {
                showToast("尚未安装")
                MarketUtils.launchAppDetail(activity, "com.dralania.mocmeta")
            } else {
                intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }

        meta_sign_in_recycler.run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }

        mSignInAdapter.bindToRecyclerView(meta_sign_in_recycler)
        // Only items whose sign is 1 start a sign request. Taps on any other item do nothing.
        mSignInAdapter.setOnItemClickListener { adapter, view, position ->
            if (mSignInList[position].sign == 1) {
                // Runs the network call on the io scheduler and delivers the result on the main
                // thread. The stream is bound to this fragment's lifecycle.
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .labMetaSign()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                            override fun onNext(t: Any) {
                                super.onNext(t)
                                // The item is updated locally to 2 with no reload. Only its row is
                                // redrawn, and the dialog receives the updated item.
                                mSignInList[position].sign = 2
                                mSignInAdapter.notifyItemChanged(position)
                                SignCoinDialogFragment.newInstance(mSignInList[position]).show(childFragmentManager, null)

                            }
                        })
            }
        }

        meta_season_new_recycler.run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }

        // Adds spacing of 16dp and 12dp, converted to pixels, between the horizontal items.
        meta_season_new_recycler.addItemDecoration(
                HorizontalSpacingItemDecoration1(
                        dp2px(16),
                        dp2px(12)
                ))

        mSeasonNewAdapter.bindToRecyclerView(meta_season_new_recycler)
        // Shown when the new-product list is empty, so this section never needs hiding.
        mSeasonNewAdapter.emptyView = EmptyView1(mContext).apply { setMsg("暂无内容") }

        // Same install check and launch as the download button.
        meta_season_new_more.setOnClickListener {
            if (intent == null) {
                showToast("尚未安装")
                MarketUtils.launchAppDetail(activity, "com.dralania.mocmeta")
            } else {
                intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }

        meta_banner_recycler.run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }

        meta_banner_recycler.addItemDecoration(
                HorizontalSpacingItemDecoration1(
                        dp2px(16),
                        dp2px(12)
                ))
        mActivityAdapter.bindToRecyclerView(meta_banner_recycler)
        mActivityAdapter.setOnItemClickListener { adapter, view, position ->
            val url = mActivityList[position].content
            // Banners whose content is null or empty are ignored. Otherwise the content is passed
            // as KEY_URL to the web page route.
            if (url.isNullOrEmpty()) return@setOnItemClickListener
            ARouter.getInstance()
                    .build("/PAGE/base/web")
                    .withString("KEY_URL", url)
                    .navigation()
        }

        meta_rank_recycler.run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }

        meta_rank_recycler.addItemDecoration(
                HorizontalSpacingItemDecoration1(
                        dp2px(10),
                        dp2px(12)
                ))
        mRankAdapter.bindToRecyclerView(meta_rank_recycler)
        // The loading state stays until request reaches onNext or onError.
        state.showLoading()
        request()
    }

    private fun request() {
        // A single response supplies every list. map unwraps result before the lifecycle binding,
        // so the subscriber receives a LabMeta.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .labMetaHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<LabMeta>(errorHandler) {
                    override fun onNext(t: LabMeta) {
                        state.showContent()
                        // Each list is cleared before refilling, so a repeated response never
                        // appends duplicates. The adapter is then notified with the new size.
                        mSignInList.clear()
                        mSignInList.addAll(t.signList)
                        notifyInserted(mSignInAdapter, mSignInList.size)

                        mSeasonNewList.clear()
                        mSeasonNewList.addAll(t.newProList)
                        notifyInserted(mSeasonNewAdapter, mSeasonNewList.size)

                        mActivityList.clear()
                        mActivityList.addAll(t.bannerList)
                        notifyInserted(mActivityAdapter, mActivityList.size)

                        // The banner block is hidden when there are no banners. The other sections
                        // stay visible whatever their size.
                        meta_banner_layout.visibility = if (mActivityList.isEmpty()) View.GONE else View.VISIBLE

                        mRankList.clear()
                        mRankList.addAll(t.rankList)
                        notifyInserted(mRankAdapter, mRankList.size)
                    }

                    // super.onError passes the throwable to the shared error handler first. Only
                    // then is the error state shown.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        state.showError()
                    }

                })
    }

}
