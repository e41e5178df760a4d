/*
 * Collects the first step of a new auction listing: pictures or videos, a name, an intro, a
 * delivery address, a condition, category tags, custom labels and an optional linked proto item.
 * On start it loads the category data, which also fills newInfo. If location permission is held,
 * it reverse-geocodes the device position to prefill the address. Clicking header_corner is
 * possible only after checkNextStepEnable sees a name and at least one picture. That click packs
 * the inputs into a map and routes to the second step together with newInfo and the picked media.
 * Event-bus handlers attach a picked proto and close the page on refresh.
 */
package com.dralania.mokeng.module.auction

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.ScreenUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.BaiDu
import com.dralania.mokeng.app.data.entity.newversion.AuctionNewInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfoSmall
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.pictureselector.BroadcastReceiverImpl
import com.dralania.mokeng.app.pictureselector.GlideEngine
import com.dralania.mokeng.app.pictureselector.GridImageAdapter
import com.dralania.mokeng.app.pictureselector.MyResultCallback
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.scrollFix
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FlowLayoutManager
import com.dralania.mokeng.app.utils.FullyGridLayoutManager
import com.dralania.mokeng.app.utils.LocationUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.decoration.FlowSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.auction.adapter.AuctionLabelAdapter
import com.dralania.mokeng.module.auction.adapter.AuctionTypeAdapter
import com.zbc.mwkdialog.AddressDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.auction_activity_new_one.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import pub.devrel.easypermissions.EasyPermissions

/**
 * The EasyPermissions callbacks react to the location permission request issued at the end of
 * initData.
 */
class AuctionNewStepOneActivity : MySupportActivity<IPresenter>(), EasyPermissions.PermissionCallbacks {
  /**
   * Holds the picked media; its data is read by checkNextStepEnable, by the preview click and as
   * KEY_ATTACH for the next step.
   */
  private val adapter by lazy { GridImageAdapter(activity) }
  /**
   * Given the same adapter so delete-preview broadcasts act on the picked media; registered in
   * initData and unregistered in onDestroy.
   */
  private val broadcastReceiver by lazy { BroadcastReceiverImpl(adapter) }
  /**
   * Set by productPickEvent and cleared by the proto delete click; when non-null its id is sent as
   * protoId.
   */
  private var mProtoInfo: ProtoInfoSmall? = null
  /**
   * Shares the typeList instance, so classify refills that list in place rather than replacing it.
   */
  internal val typeAdapter by lazy { AuctionTypeAdapter(typeList) }
  internal val typeList by lazy { mutableListOf<AuctionProductType>() }
  private val labelAdapter by lazy { AuctionLabelAdapter(labelList) }
  /**
   * Starts with the add_label placeholder, which stays last; custom labels are inserted before it
   * and the placeholder is skipped by string comparison wherever labels are read.
   */
  private val labelList by lazy { mutableListOf<String>().apply { add(getString(R.string.add_label)) } }
  /**
   * Null until classify succeeds; while null a header_corner click retries classify instead of
   * navigating.
   */
  internal var newInfo: AuctionNewInfo? = null

  override fun initView(savedInstanceState: Bundle?): Int {
    return R.layout.auction_activity_new_one
  }

  override fun initData(savedInstanceState: Bundle?) {
    // After the base callback stores the picked media, the next-step button is re-evaluated.
    adapter.setOnAddPicClickListener(OnAddPicClickListenerImpl(activity, PictureMimeType.ofImage(), adapter = adapter, listener = object : MyResultCallback(adapter) {
      override fun onResult(result: MutableList<LocalMedia>) {
        super.onResult(result)
        checkNextStepEnable()
      }
    }))
    // Positions at or beyond the media count are ignored.
    adapter.setOnItemClickListener { _, position ->
      if (adapter.data.size > position) {
        val media = adapter.data[position]
        val pictureType = PictureMimeType.getMimeType(media.mimeType)
        // Videos open in the external player, using androidQToPath when it is non-empty and path
        // otherwise; anything else opens a full preview of all media starting at the tapped
        // position.
        when (pictureType) {
          // video
          PictureConfig.TYPE_VIDEO -> PictureSelector.create(activity).themeStyle(R.style.picture_default_style)
              .setPictureStyle(adapter.onAddPicClickListener.pictureStyle)
              .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
          else -> PictureSelector.create(activity).themeStyle(R.style.picture_default_style).setPictureStyle(adapter.onAddPicClickListener
              .pictureStyle).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).isNotPreviewDownload(false).imageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, adapter.data)
        }
      }
    }
    // Three-column grid with 8dp spacing and no outer edge spacing.
    reply_new_pic.layoutManager = FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
    reply_new_pic.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8f), false))
    reply_new_pic.adapter = adapter
    auction_new_product_name.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        // Each name edit re-runs the check, so clearing the name disables header_corner again.
        checkNextStepEnable()
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })
    auction_new_product_intro.scrollFix()
    auction_new_address.setOnClickListener {
      // Preselects the dialog from the current text split on spaces, e.g. "A B C" gives province A
      // and city B; the result is written back as "province city area", so the same split works
      // next time.
      AddressDialog.Builder(activity).setTitle(getString(R.string.address_title)).setProvince(auction_new_address.text
          .toString().split(" ").let { if (it.isEmpty()) "" else it[0] }).setCity(auction_new_address.text.toString().split(" ").let {
        if (it.isEmpty() || it.size == 1) "" else it[1]
      }).setListener { _, province, city, area -> auction_new_address.text = "$province $city $area" }.show()
    }
    // The first condition is the default and maps to quality "0".
    condition_btn1.isSelected = true
    auction_new_type_recycler.layoutManager = FlowLayoutManager()
    auction_new_type_recycler.addItemDecoration(FlowSpacingItemDecoration(dp2px(6)))
    typeAdapter.bindToRecyclerView(auction_new_type_recycler)
    // Toggles one tag; several may be selected and are later joined into tagId.
    typeAdapter.setOnItemClickListener { _, _, position ->
      typeList[position].selected = !typeList[position].selected
      typeAdapter.refreshNotifyItemChanged(position)
    }
    auction_new_label_recycler.layoutManager = FlowLayoutManager()
    auction_new_label_recycler.addItemDecoration(FlowSpacingItemDecoration(dp2px(6)))
    labelAdapter.bindToRecyclerView(auction_new_label_recycler)
    labelAdapter.setOnItemClickListener { _, _, position ->
      if (labelList[position] == getString(R.string.add_label)) ARouter.getInstance().build("/PAGE/product/new/label")
          .navigation(activity, 6006, LoginNavigationCallbackImpl())
    }
    labelAdapter.setOnItemChildClickListener { _, _, position ->
      labelList.removeAt(position)
      labelAdapter.notifyItemRemoved(position)
    }
    // The action string must match the one in onDestroy so the receiver is removed.
    BroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver,
        "com.luck.picture.lib.action.delete_preview_position")
    // Loads categories at startup; a failed load is retried from header_corner.
    classify()
    // With permission, a position is requested and used at once if available; when no location is
    // available yet, the address is left unchanged.
    if (EasyPermissions.hasPermissions(activity, *mPerms)) {
      LocationUtils.getCNBylocation(activity)
      if (LocationUtils.location != null) {
        getCityName("${LocationUtils.location.latitude},${LocationUtils.location.longitude}")
      }
    } else {
      EasyPermissions.requestPermissions(this, "需要申请定位权限", 1, *mPerms)
    }
  }

  /**
   * Property initializers run at construction, so this is set before initData reads it despite
   * being declared later.
   */
  private val mPerms = arrayOf(
      Manifest.permission.ACCESS_FINE_LOCATION
  )

  /**
   * Re-checks every permission in mPerms, because this callback can report a partial grant.
   */
  override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    if (EasyPermissions.hasPermissions(activity, *mPerms)) {
      LocationUtils.getCNBylocation(activity)
      if (LocationUtils.location != null) {
        getCityName("${LocationUtils.location.latitude},${LocationUtils.location.longitude}")
      }
    } else {
      showToast("尚未赋予对应权限")
    }
  }

  /**
   * Denial only shows a toast; the address can still be chosen by hand.
   */
  override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    showToast("尚未赋予对应权限")
  }

  @SuppressLint("NonConstantResourceId")
  fun onClick(view: View) {
    when (view.id) {
      // header_corner either retries the category load or submits the step.
      R.id.header_corner ->
        if (newInfo == null) classify()
        else {
          val post = ARouter.getInstance().build("/PAGE/auction/new2").withObject("KEY_OBJECT", newInfo)
              .withObject("KEY_ATTACH", adapter.data)
          val map = mutableMapOf<String, Any>()
          // The name is always sent; the button is only enabled while it is non-empty.
          map["name"] = auction_new_product_name.text.toString()
          auction_new_product_intro.text.toString().let {
            if (it.isNotEmpty()) map["intro"] = it
          }
          auction_new_address.text.toString().let {
            // The address is omitted while it still shows the placeholder prompt.
            if (it != getString(R.string.choose_delivery_city)) map["address"] = it
          }
          StringBuilder().apply {
            // Example: selected ids 3 and 7 build "3,7,", and substringBeforeLast gives "3,7";
            // with no selection tagId is left out.
            for (type in typeList) if (type.selected) {
              append(type.id)
              append(",")
            }
            if (isNotEmpty()) map["tagId"] = toString().substringBeforeLast(",")
          }
          StringBuilder().apply {
            labelList.forEach {
              if (it != getString(R.string.add_label)) {
                append(it)
                append(",")
              }
            }
            // Labels are joined in the same way, skipping the placeholder.
            if (isNotEmpty()) map["label"] = toString().substringBeforeLast(",")
          }
          mProtoInfo?.apply { map["protoId"] = id }
          // Mapping: btn2 gives "1", btn3 gives "2", otherwise "0"; the condition handlers keep
          // exactly one button selected.
          map["quality"] = when {
            condition_btn2.isSelected -> "1"
            condition_btn3.isSelected -> "2"
            else -> "0"
          }
          post.withObject("KEY_LIST", map).navigation(activity, LoginNavigationCallbackImpl())
        }
      R.id.header_left -> finish()
      // The three condition buttons act as a single choice: each click selects one and clears the
      // other two.
      R.id.condition_btn1 -> {
        condition_btn1.isSelected = true
        condition_btn2.isSelected = false
        condition_btn3.isSelected = false
      }
      R.id.condition_btn2 -> {
        condition_btn1.isSelected = false
        condition_btn2.isSelected = true
        condition_btn3.isSelected = false
      }
      R.id.condition_btn3 -> {
        condition_btn1.isSelected = false
        condition_btn2.isSelected = false
        condition_btn3.isSelected = true
      }
      // Opens the same picker as the grid's add action.
      R.id.interaction_new_btn_media -> adapter.onAddPicClickListener.onAddPicClick()
      R.id.interaction_new_btn_proto, R.id.interaction_new_proto_layout -> ARouter.getInstance().build("/PAGE/dynamic/new/proto").navigation()
      // Clearing the proto also drops protoId from the next submission.
      R.id.interaction_new_proto_delete -> {
        mProtoInfo = null
        interaction_new_proto_layout.visibility = View.GONE
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    BroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver,
        "com.luck.picture.lib.action.delete_preview_position")
  }

  /**
   * Fetches category data off the main thread, unwraps result and binds to the activity lifecycle
   * so a late response is dropped after destroy.
   */
  private fun classify() {
    repositoryManager.obtainRetrofitService(ProductService::class.java)
        .auctionNewClassify()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map { it.result }
        .compose(RxLifecycleUtils.bindToLifecycle(this))
        .subscribe(object : ProgressSubscriber<AuctionNewInfo>(activity, errorHandler) {
          override fun onNext(info: AuctionNewInfo) {
            super.onNext(info)
            newInfo = info
            // Clearing first keeps retries from duplicating tags, and resets any previous
            // selection.
            typeList.clear()
            typeList.addAll(info.classify)
            typeAdapter.notifyDataSetChanged()
          }
        })
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only successful results of the label page are handled; data is assumed non-null there.
    if (resultCode == Activity.RESULT_OK && requestCode == 6006) {
      val label = data!!.getStringExtra("KEY_OBJECT")
      // Duplicate labels are ignored.
      if (labelList.contains(label)) return
      // Example: ["x", placeholder] has size 2, so the new label goes to index 1; size becomes 3
      // and index 3 - 2 = 1 is notified.
      labelList.add(labelList.size - 1, label)
      labelAdapter.notifyItemInserted(labelList.size - 2)
    }
  }

  /**
   * Receives the picked proto, shows its card and fills the avatar, name, price and like count.
   */
  @Subscriber(tag = "TAG_InteractionNewProto")
  fun productPickEvent(proto: ProtoInfoSmall) {
    mProtoInfo = proto
    interaction_new_proto_layout.visibility = View.VISIBLE
    GlideArms.with(activity).load(proto.avatar).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8)))).into(interaction_new_proto_avatar)
    interaction_new_proto_name.text = proto.name
    // Prefixes ¥ to the price after removeZero.
    interaction_new_proto_price.text = "¥${removeZero(proto.price)}"
    interaction_new_proto_like.text = getString(R.string.like_people_point, proto.collNum)

    // Waits 500ms before scrolling to the bottom so the newly shown card is brought into view.
    Handler().postDelayed({
      scroll.fullScroll(NestedScrollView.FOCUS_DOWN)
    }, 500)
  }

  @Subscriber(tag = "refresh_auction")
  fun onRefreshEvent(event: String) {
    finish()
  }

  /**
   * Disables first and enables only when both the name and the media list are non-empty.
   */
  private fun checkNextStepEnable() {
    header_corner.isEnabled = false
    if (auction_new_product_name.text.toString().isEmpty()) return
    if (adapter.data.isEmpty()) return
    header_corner.isEnabled = true
  }

  //通过经纬度获取自己所在的城市
  private fun getCityName(loc: String) {
    // Reverse-geocodes "lat,lng" with JSON output on the io scheduler and handles the result on
    // the main thread.
    repositoryManager.obtainRetrofitService(CommonService::class.java)
        .baidu("json", loc)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(RxLifecycleUtils.bindToLifecycle(this))
        .subscribe(object : ErrorHandleSubscriber<BaiDu>(errorHandler) {
          override fun onNext(baiDu: BaiDu) {
            updateCity(baiDu)
          }

          // A ServiceException still carries a JSON body, which may parse as a valid BaiDu result;
          // parse failures are only printed. Because super is not called, errorHandler is not used
          // here.
          override fun onError(t: Throwable) {
            if (t is ServiceException) {
              val json = t.json
              try {
                val d = Gson().fromJson(json, BaiDu::class.java)
                updateCity(d)
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
          }
        })
  }

  private fun updateCity(baiDu: BaiDu) {
    // Writes only when status is "OK" and the address components exist, in the same
    // space-separated form the address dialog splits.
    if ("OK" == baiDu.status && baiDu.result != null && baiDu.result.addressComponent != null) {
      auction_new_address.text = "${baiDu.result.addressComponent.province} ${baiDu.result.addressComponent.city} ${baiDu.result.addressComponent.district}"
    }
  }
}
