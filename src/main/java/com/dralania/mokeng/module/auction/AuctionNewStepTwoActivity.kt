/*
 * Runs the second page of publishing an auction. It takes the fields, picked media and fee info
 * from the previous page, and lets the user set start price, bid increment, duration, delivery and
 * an Alipay or WeChat payout. Tapping header_corner starts a chain: check that the chosen account
 * is bound, upload media through OssService, wait for the TAG_Upload event, then post the shared
 * map to auctionCreate and open the bond payment dialog. picUpLoadBeans carries upload paths from
 * uploadPic to create, so create must run after it. EventBus subscribers resume the chain after
 * binding and close the page on refresh.
 */
package com.dralania.mokeng.module.auction

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.ExpressType
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.webDirs
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserBand
import com.dralania.mokeng.app.data.entity.newversion.AuctionNewInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionNewResult
import com.dralania.mokeng.app.event.UploadEvent
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.oss.OssService
import com.dralania.mokeng.app.utils.oss.PicUpLoadBean
import com.dralania.mokeng.widget.BandAliDialog
import com.dralania.mokeng.widget.MyProgressDialog
import com.zbc.mwkdialog.MenuDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.auction_activity_new_two.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

/**
 * 拍卖发布步骤二
 * */
class AuctionNewStepTwoActivity : MySupportActivity<IPresenter>() {

    /**
     * Request fields from the previous page; create adds this page's values to this same map and
     * sends it as the request body.
     */
    @Autowired(name = "KEY_LIST")
    lateinit var map: MutableMap<String, Any>
    /**
     * Media picked on the previous page; uploadPic turns each entry into an upload job.
     */
    @Autowired(name = "KEY_ATTACH")
    lateinit var picList: MutableList<LocalMedia>
    /**
     * Supplies bondPrice, text1 and commission for the fee texts here and for the bond payment
     * dialog after creation.
     */
    @Autowired(name = "KEY_OBJECT")
    lateinit var newInfo: AuctionNewInfo
    //用于缓存进度dialog
    private var progressDialog: MyProgressDialog? = null

    override fun initData(savedInstanceState: Bundle?) {
        // Without the map or the info object there is nothing to show or submit, so the page
        // toasts and closes before any view is bound.
        if (!this::map.isInitialized || !this::newInfo.isInitialized) {
            showToast("没有传入上级页面信息")
            finish()
            return
        }
        //返回按钮
        header_left.setOnClickListener {
            finish()
        }
        //起拍价
        auction_new_start_price.hint = SpannedString(SpannableString("起拍价").apply {
            // The span covers the whole hint, and the dip flag makes it 16dp regardless of the
            // field's own text size.
            setSpan(AbsoluteSizeSpan(16, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        })
        //保证金
        deposit_renewal_overdue.text = "¥${newInfo.bondPrice.toString().removeZero()}"
        deposit_renewal_overdue_explain.text = newInfo.text1
        //佣金
        auction_new_commission.text = newInfo.commission
        // The commission string is shown both on its own and inside the sentence saying it is
        // deducted from the final price.
        auction_new_commission_tips.text = "拍卖成功后，平台将自动扣除成交价${newInfo.commission}作为手续费"
        //竞价
        auction_new_incr_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button state is checked before the zero filter, so it may briefly use text
                // that is about to be cleared.
                checkNextStepEnable()
                if (s != null) {
                    val content = s.toString()
                    // Any increment starting with 0 is wiped, e.g. "0", "05" or "0.5". The setText
                    // call fires this watcher again with empty text, which disables the button.
                    if (content.startsWith("0")) {
                        auction_new_incr_price.setText("")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        auction_new_start_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The start price has no leading-zero filter; edits here only re-evaluate the
                // button.
                checkNextStepEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.auction_activity_new_two
    }

    /**
     * Dispatches by view id; header_left also has its own listener from initData, and both paths
     * call finish.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            //天数
            R.id.auction_new_day -> {
                MenuDialog.Builder(activity)
                        .setGravity(Gravity.CENTER)
                        .setList(mutableListOf<String>().apply {
                            // Builds the labels for 1 to 30 days; the list is rebuilt on each tap.
                            for (i in 1..30) {
                                add("${i}天")
                            }
                        }).setListener { dialog, position, any ->
                            auction_new_day.text = any.toString()
                            // Positions are zero-based, so the seventh item (position 6) gives day
                            // = 7, the same as the field's default.
                            day = position + 1
                        }.show()
            }
            //取件方式
            R.id.auction_new_epress_type -> {
                // Only the label is stored. create compares it with the cash_on_delivery string,
                // so any other text, including the layout's initial text, is sent as FreePostage.
                MenuDialog.Builder(activity)
                        .setGravity(Gravity.CENTER)
                        .setList(mutableListOf<String>().apply {
                            add(getString(R.string.free_postage))
                            add(getString(R.string.cash_on_delivery))
                        }).setListener { dialog, position, any ->
                            auction_new_epress_type.text = any.toString()
                        }.show()
            }
            //创建拍卖
            R.id.header_corner ->
                getBandStatus("")
            //选择支付方式
            R.id.sell_fast_pay_button -> {
                //高度 65dp<-->195dp
                isPayTypeShow = !isPayTypeShow
                // The flag is flipped before animating, so every tap alternates between expanding
                // and collapsing the panel.
                if (isPayTypeShow)
                    showBottomLayout()
                else
                    hideBottomLayout()
            }
            //支付宝选择
            R.id.sell_fast_pay_ali_checkbox_layout -> {
                // Selecting a method only changes the flag and icons; the bind check and the
                // paymentType field in create read this flag later.
                weChatPayType = false
                updatePayType()
            }
            //微信选择
            R.id.sell_fast_pay_wechat_checkbox_layout -> {
                weChatPayType = true
                updatePayType()
            }
            //设为默认-支付宝
            R.id.sell_fast_pay_ali_defalut -> {
                // Stores 0 (Alipay) as the saved default under SP_Pay_Type and swaps which side
                // shows the default tip. It does not change the current selection.
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 0)
                sell_fast_pay_ali_defalut_tips.visibility = View.VISIBLE
                sell_fast_pay_ali_defalut.visibility = View.GONE
                sell_fast_pay_wechat_defalut_tips.visibility = View.GONE
                sell_fast_pay_wechat_defalut.visibility = View.VISIBLE
            }
            //设为默认-微信
            R.id.sell_fast_pay_wechat_defalut -> {
                // Stores 1 (WeChat) as the saved default and shows the tip on the WeChat side.
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 1)
                sell_fast_pay_ali_defalut_tips.visibility = View.GONE
                sell_fast_pay_ali_defalut.visibility = View.VISIBLE
                sell_fast_pay_wechat_defalut_tips.visibility = View.VISIBLE
                sell_fast_pay_wechat_defalut.visibility = View.GONE
            }
        }
    }

    //展开动画
    private fun showBottomLayout() {
        // HeightEvaluator animates the panel's layoutParams from 65dp to 195dp.
        val tempV = HeightEvaluator(sell_fast_pay_layout)
        ObjectAnimator.ofObject(sell_fast_pay_layout, "layoutParams", tempV,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 65.dp2px()),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 195.dp2px())).apply {
            val set = AnimatorSet()
            set.play(this)
            set.duration = 300L
            set.start()
        }
        // The arrow turns 0 to 180 degrees over the same 300ms, so it finishes with the height
        // change.
        ValueAnimator.ofFloat(0f, 180f).apply {
            duration = 300L
            addUpdateListener { valueAnimator ->
                val rotate: Float = valueAnimator.animatedValue as Float
                sell_fast_pay_button.rotation = rotate
            }
            start()
        }
    }

    //收缩动画
    private fun hideBottomLayout() {
        // Mirror of showBottomLayout: the height goes from 195dp back to 65dp and the arrow turns
        // back from 180 to 0.
        val tempV = HeightEvaluator(sell_fast_pay_layout)
        ObjectAnimator.ofObject(sell_fast_pay_layout, "layoutParams", tempV,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 195.dp2px()),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 65.dp2px())).apply {
            val set = AnimatorSet()
            set.play(this)
            set.duration = 300L
            set.start()
        }
        ValueAnimator.ofFloat(180f, 0f).apply {
            duration = 300L
            addUpdateListener { valueAnimator ->
                val rotate: Float = valueAnimator.animatedValue as Float
                sell_fast_pay_button.rotation = rotate
            }
            start()
        }
    }

    //调用创建拍卖接口
    private fun create() {
        // Prices go in as the raw field text; checkNextStepEnable only guarantees they are
        // non-empty.
        map["startPrice"] = auction_new_start_price.text.toString()
        map["incrPrice"] = auction_new_incr_price.text.toString()
        map["day"] = day
        map["expressType"] = if (auction_new_epress_type.text == getString(R.string.cash_on_delivery)) ExpressType.CashOnDelivery else ExpressType.FreePostage
        // 21 and 0 are the same codes getBandStatus matches against UserBand.type and passes to
        // BandAliDialog.
        map["paymentType"] = if (weChatPayType) 21 else 0 //拍宝支付方式
        // picUpLoadBeans is filled by the preceding uploadPic. bannerPic can still be "" when
        // every item is a video, because getImageUrl skips videos.
        if (picUpLoadBeans.size > 0)
            map["bannerPic"] = getImageUrl()
        repositoryManager.obtainRetrofitService(ProductService::class.java)
                .auctionCreate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<AuctionNewResult>(activity, errorHandler) {
                    override fun onNext(resut: AuctionNewResult) {
                        super.onNext(resut)
                        // The new auction's id and bondPrice come from the server result, and
                        // newInfo.text1 is passed as the dialog's text.
                        AuctionBondPayDialog.newInstance(resut.id, resut.bondPrice, true, newInfo.text1)
                                .show(supportFragmentManager, "bondPay")
                    }
                })
    }

    /**
     * Default auction length in days, replaced when a value is picked from the day menu.
     */
    private var day = 7
    private var defaultPayType = 0
    //是否微信支付
    private var weChatPayType = false
    //是否展开支付选项
    private var isPayTypeShow = false

    //切换两种支付方式
    private fun updatePayType() {
        //更新两种支付方式已选择icon
        sell_fast_pay_ali_checkbox.isSelected = !weChatPayType
        // Keeps both check marks, the summary name and the icon in step with weChatPayType.
        sell_fast_pay_wechat_checkbox.isSelected = weChatPayType
        sell_fast_pay_select_name.text = getString(if (weChatPayType) R.string.wechat_pay else R.string.zhifubao)
        sell_fast_pay_select_icon.setImageResource(if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
    }

    /**
     * Fired with a string that is passed to PageUtils.jumpAuction; the page then closes.
     */
    @Subscriber(tag = "refresh_auction")
    fun onRefreshEvent(event: String) {
        // The toast shows before navigation, and finish runs last so this page leaves the back
        // stack.
        showToast(R.string.submitted_review_success)
        PageUtils.jumpAuction(activity, event)
        finish()
    }

    /**
     * 获取支付宝或微信绑定状态
     */
    @Subscriber(tag = "TAG_UserBand_Success")
    fun getBandStatus(msg: String?) {
        // Also runs on the TAG_UserBand_Success event, so after an account is bound the check
        // repeats and the chain goes on to upload.
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .checkUserBand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<UserBand>>(errorHandler) {
                    override fun onNext(userBandList: List<UserBand>) {
                        for (item in userBandList) {
                            // && binds tighter than ||, so an item matches if it is bound and is
                            // either type 0 while Alipay is chosen or type 21 while WeChat is
                            // chosen. The first match uploads and returns. An empty list or no
                            // match falls through to the bind dialog.
                            if (item.isBand == 1 && (item.type == 0 && !weChatPayType || item.type == 21 && weChatPayType)) {
                                uploadPic()
                                return
                            }
                        }
                        //未绑定对应账号，参数:0支付宝；21微信
                        BandAliDialog.newInstance(if (!weChatPayType) 0 else 21)
                                .show(supportFragmentManager, "Band_Ali")
                    }
                })
    }

    /**
     * Reused across attempts and read later by getImageUrl, so it keeps the last upload's entries
     * until the next uploadPic.
     */
    private val picUpLoadBeans: MutableList<PicUpLoadBean> by lazy { mutableListOf<PicUpLoadBean>() }

    /**
     * 上传图片
     */
    private fun uploadPic() {
        // Cleared so a retry after a failed upload or bind does not send duplicate entries.
        picUpLoadBeans.clear()
        for (media in picList) {
            val picUpLoadBean = PicUpLoadBean()
            val pictureMimeType = PictureMimeType.getMimeType(media.mimeType)
            // Prefers androidQToPath when non-empty, then compressPath for compressed media, else
            // the original path.
            picUpLoadBean.picPath = when {
                TextUtils.isEmpty(media.androidQToPath) -> if (media.isCompressed) media.compressPath else media.path
                else -> media.androidQToPath
            }
            // serviceName is the remote path; getImageUrl later prefixes a base URL to it, and
            // videos and images go to different directories.
            picUpLoadBean.serviceName = media.webDirs(activity, if (pictureMimeType == PictureConfig.TYPE_VIDEO) "video/dynamic" else "image/dynamic")
            picUpLoadBean.mediaType = pictureMimeType
            picUpLoadBean.height = media.height
            picUpLoadBean.width = media.width
            picUpLoadBeans.add(picUpLoadBean)
        }
        //开启上传service,上传图片
        OssService.startService(activity, picUpLoadBeans)
        //开启上传动画
        if (progressDialog == null)
            // One dialog instance is kept until uploadEvent clears it.
            progressDialog = MyProgressDialog.newInstance()
        // Showing a fragment that is already added makes FragmentManager throw, so a second tap
        // during an upload does not show it again.
        if (!progressDialog!!.isAdded && !progressDialog!!.isVisible && !progressDialog!!.isRemoving)
            progressDialog!!.show(supportFragmentManager, "Dialog_Progress")
    }

    /**
     * 上传图片完成事件接管
     */
    @Subscriber(tag = "TAG_Upload")
    fun uploadEvent(event: UploadEvent) {
        //关闭dialog
        if (progressDialog != null) {
            // Dismissed only while its dialog is showing; the reference is dropped either way so
            // the next upload creates a fresh one.
            if (progressDialog!!.dialog != null && progressDialog!!.dialog!!.isShowing)
                progressDialog!!.dismiss()
            progressDialog = null
        }
        // Only a successful upload goes on to create. On failure the error is toasted and the user
        // can tap header_corner again to restart from the bind check.
        if (event.isSuccess) {
            //调用创建拍卖接口
            create()
        } else {
            showToast(event.errorMsg)
        }
    }

    /**
     * Joins the non-video uploads as comma-separated URLs under a fixed base. For images a and b
     * it builds "base/a,base/b," and then cuts the last comma.
     */
    private fun getImageUrl(): String {
        val s1 = StringBuilder()
        for (bean in picUpLoadBeans) {
            if (bean.mediaType != PictureConfig.TYPE_VIDEO) {
                s1.append("https://media.example/" + bean.serviceName)
                s1.append(",")
            }
        }
        // With no images the builder is empty, and substring(0, -1) would throw, so this case
        // returns "".
        return if (s1.isEmpty()) "" else s1.substring(0, s1.length - 1)
    }

    //启拍价、加价幅度都不为空
    private fun checkNextStepEnable() {
        // Disabled first, so either empty field leaves it off. Only when both fields have text is
        // it enabled again.
        header_corner.isEnabled = false
        if (auction_new_incr_price.text.toString().isEmpty())
            return
        if (auction_new_start_price.text.toString().isEmpty())
            return
        header_corner.isEnabled = true
    }
}
