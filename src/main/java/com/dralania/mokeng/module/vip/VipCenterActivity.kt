/*
 * Shows a VIP card centre screen made of a header, a banner, a grid of privileges, a membership
 * card with pay and lottery buttons, and a horizontal list of recommended items. initData wires
 * views, adapters and click handlers once and leaves the state layout on loading. On every
 * onResume, request() starts three independent network calls (VIP info, banners, recommendations),
 * and each fills its own section on the main thread. The VIP info result is cached in mVipInfo,
 * which the pay button needs before it can open the payment dialog. When the server's superVip
 * flag differs from the stored user info, a user-info fetch runs and its result is saved.
 */
package com.dralania.mokeng.module.vip

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drake.statelayout.StateLayout
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.Privilege
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.data.entity.newversion.VipInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CustomBannerImageAdapter
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.module.newversion.adapter.VipPrivilegeAdapter
import com.dralania.mokeng.module.newversion.adapter.VipProtoAdapter
import com.dralania.mokeng.widget.FontTextView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * 黑卡中心
 */
class VipCenterActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Lazy lookups need the content view to exist, so the first access must come after the layout
     * is set, as it does in initData.
     */
    private val mBanner by lazy { findViewById<Banner<BannerInfo, BannerImageAdapter<BannerInfo>>>(R.id.banner) }
    private val mBannerList by lazy { ArrayList<BannerInfo>() }
    /**
     * The adapter wraps the same mBannerList instance that the banner callback later clears,
     * refills and passes to setDatas.
     */
    private val mBannerAdapter by lazy { CustomBannerImageAdapter<BannerInfo>(mBannerList) }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.header_title).text = getString(R.string.black_card_center)
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            ARouter.getInstance().build("/PAGE/deposit/center")
                .navigation()
        }
        findViewById<LinearLayout>(R.id.header_right1).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.app.example/agreements/hkRule.html")
                .navigation()
        }
        //开通服务
        findViewById<TextView>(R.id.vip_center_pay).setOnClickListener {
            // mVipInfo stays null until the first VIP info response arrives, so a tap before then
            // shows a toast and starts all requests again instead of opening the dialog.
            if(mVipInfo == null) {
                showToast(this, "尚未获取到相关信息，请重试")
                request()
                return@setOnClickListener
            }
            // The null check above guards this dereference, and both the check and the assignment
            // of mVipInfo run on the main thread.
            VipPayDialog.newInstance(mVipInfo!!.vipPrice)
                .show(supportFragmentManager, "Dialog_Vip_Pay")
        }
        //盲抽
        findViewById<TextView>(R.id.vip_center_lottery).setOnClickListener {
            PageUtils.jumpBackCardLottery(activity)
        }
        //Banner
        mBanner.apply {
            setAdapter(mBannerAdapter)
            setIndicator(CircleIndicator(mBanner.context))
            // This ties the banner to the activity's lifecycle through the banner library's
            // observer.
            addBannerLifecycleObserver(this@VipCenterActivity)
            // Each banner's own type and content decide where the tap routes.
            setOnBannerListener { data, position ->
                PageUtils.jumpRouter(activity, data.type, data.content)
            }
        }

        //特权
        findViewById<RecyclerView>(R.id.vip_center_privilege).layoutManager = GridLayoutManager(activity, 4)
        // bindToRecyclerView attaches the adapter to the four-column grid set up just above.
        mPrivilegeAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.vip_center_privilege))
        // Every privilege cell opens the same rules page, whichever position is tapped.
        mPrivilegeAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.app.example/agreements/hkRule.html")
                .navigation()
        }
        //推荐
        findViewById<RecyclerView>(R.id.vip_center_proto_recycler).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.vip_center_proto_recycler).addItemDecoration(HorizontalSpacingItemDecoration(14.dp2px(), true))
        mAdapter.bindToRecyclerView(findViewById(R.id.vip_center_proto_recycler))
        // Recommendation taps go to this activity's onItemClick.
        mAdapter.onItemClickListener = this
        // Loading stays visible until the VIP info call either delivers or fails, and both paths
        // switch to content.
        findViewById<StateLayout>(R.id.state).showLoading()
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on each resume, coming back to the screen reloads the VIP status,
        // banners and recommendations.
        request()
    }

    /**
     * The three calls are not ordered or chained, so any one of them can finish first. Each is
     * bound to the activity lifecycle, and its callbacks run on the main thread.
     */
    fun request() {
        repositoryManager.obtainRetrofitService(
            CommonService::class.java
        )
            .vipInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .map { it.result }
            .subscribe(object : ErrorHandleSubscriber<VipInfo>(errorHandler) {
                override fun onNext(t: VipInfo) {
                    findViewById<StateLayout>(R.id.state).showContent()
                    // Stored user info may be absent, and in that case no refresh is attempted.
                    val userinfo = DataHelper.getDeviceData(application, "SP_UserInfo") as UserInfo?
                    if (userinfo != null && t.superVip != userinfo.superVip) {
                        // For example, if local superVip is 0 and the server now says 1, the user
                        // info is fetched again and saved.
                        updateUserInfo(userinfo.id)
                    }

                    mVipInfo = t
                    //特权
                    mPrivilegeList.clear()
                    mPrivilegeList.addAll(t.privilegeList)
                    mPrivilegeAdapter.notifyInserted(mPrivilegeList.size)
                    //卡
                    findViewById<LinearLayout>(R.id.vip_center_card_default).visibility =
                        if (t.superVip == 0) View.VISIBLE else View.GONE
                    findViewById<LinearLayout>(R.id.vip_center_card_user_layout).visibility =
                        if (t.superVip == 0) View.GONE else View.VISIBLE
                    if (t.superVip == 0) {
                        findViewById<FontTextView>(R.id.vip_center_card_price_tip).text = "¥"
                        findViewById<FontTextView>(R.id.vip_center_card_price).text =
                            t.vipPrice.removeZero().toString()
                        findViewById<TextView>(R.id.vip_center_pay).text =
                            getString(R.string.get_now)
                    } else {
                        // header_right is only ever made visible here. Nothing in this class hides
                        // it again after a later response with superVip 0.
                        findViewById<LinearLayout>(R.id.header_right).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.vip_center_pay).text = getString(R.string.renewa)
                    }
                    // The lottery button appears only when hkRewardSwitch is exactly 1. Any other
                    // value hides it.
                    findViewById<TextView>(R.id.vip_center_lottery).visibility =
                        if (t.hkRewardSwitch == 1) View.VISIBLE else View.GONE

                    // Name and expiry are set even for non-members, whose user card layout is
                    // hidden.
                    findViewById<TextView>(R.id.vip_center_card_user_name).text = t.nickName
                    findViewById<TextView>(R.id.vip_center_card_user_overtime).text =
                        t.superVipEndTime
                    // The avatar is sized to 50dp, centre-cropped and given 8dp rounded corners.
                    // The default photo shows while it loads and if it fails.
                    GlideArms.with(activity)
                        .load(t.avatar)
                        .apply(
                            RequestOptions()
                                .placeholder(R.mipmap.mine_profile_photo_default)
                                .error(R.mipmap.mine_profile_photo_default)
                                .override(50.dp2px())
                                .transform(
                                    CenterCrop(),
                                    RoundedCorners(8.dp2px())
                                )
                        )
                        .into(findViewById<ImageView>(R.id.vip_center_card_user_avatar))
                }

                // Content is shown on failure too, so the page never stays stuck on loading. The
                // base error handler still processes the throwable.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    findViewById<StateLayout>(R.id.state).showContent()
                }
            })

        //Banner
        repositoryManager.obtainRetrofitService(
            CommonService::class.java
        ).bannerList(2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .map { it.result }
            .subscribe(object : ErrorHandleSubscriber<List<BannerInfo>>(errorHandler) {
                // The banner view is hidden when the server returns an empty list and shown again
                // when it returns items.
                override fun onNext(t: List<BannerInfo>) {
                    mBannerList.clear()
                    mBannerList.addAll(t)
                    mBanner.setDatas(mBannerList)
                    findViewById<Banner<*, *>>(R.id.banner).visibility = if (mBannerList.isEmpty()) View.GONE else View.VISIBLE

                }
            })

        //推荐
        val map = hashMapOf<String, Any>()
        // Only the first page of 10 items is requested, and there is no paging beyond it.
        map["pageNumber"] = 1
        map["pageSize"] =  10
        repositoryManager.obtainRetrofitService(
            CommonService::class.java
        ).vipProtoList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .map { it.result }
            .subscribe(object : ErrorHandleSubscriber<List<ProtoInfo>>(errorHandler) {
                // The adapter shares mList, so it is refilled in place and a full change is
                // notified. The section's tips label is hidden when the list is empty.
                override fun onNext(t: List<ProtoInfo>) {
                    mList.clear()
                    mList.addAll(t)
                    mAdapter.notifyDataSetChanged()
                    findViewById<TextView>(R.id.vip_center_proto_tips).visibility = if (mList.isEmpty()) View.GONE else View.VISIBLE
                }
            })

    }

    /**
     * Fetches the user by id and saves the result through saveToken, so later reads of the stored
     * user info see the new superVip value.
     */
    private fun updateUserInfo(id: String) {
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .getUserInfo(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<UserInfo>(errorHandler) {
                override fun onNext(t: UserInfo) {
                    saveToken(this@VipCenterActivity, t)
                }
            })
    }

    /**
     * This is written only by the VIP info onNext and is never reset to null, so a later failed
     * request leaves the previous value in place.
     */
    private var mVipInfo: VipInfo? = null

    /**
     * mList is the same list the recommendation adapter displays, which keeps onItemClick
     * positions aligned with its entries.
     */
    private val mList by lazy { ArrayList<ProtoInfo>() }
    private val mAdapter by lazy { VipProtoAdapter(mList) }
    /**
     * The clicked position indexes straight into mList, and that item's id is passed to the
     * product page.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ARouter.getInstance().build("/PAGE/prssoduct")
            .withString("KEY_ID", mList[position].id)
            .navigation()
    }

    //特权
    private val mPrivilegeList by lazy { ArrayList<Privilege>() }
    private val mPrivilegeAdapter by lazy { VipPrivilegeAdapter(mPrivilegeList) }
    /**
     * Supplies the layout resource for the base activity to inflate before initData runs.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.vip_center_activity
    }
}
