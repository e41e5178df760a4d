/*
 * Shows the user's avatar beside a grid of avatar frames, previews the selected frame over the
 * avatar, and lets the user wear, take off or buy it. initData checks the injected userInfo, sets
 * up the header, avatar and grid, and wires the action button before request loads the frame list.
 * mFrame is the selected frame. request, onItemClick and the network callbacks change it or its
 * flags and then call updateUI, which redraws the preview and restyles the button.
 */
package com.dralania.mokeng.module.usercenter

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.Frame
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.module.mine.adapter.FrameAdapter
import com.dralania.mokeng.widget.EmptyView1
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.user_activity_frame.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus

class UserFrameActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {
    /**
     * Set by UserFrameActivity$$ARouter$$Autowired from the KEY_OBJECT extra, which leaves it
     * unset when no SerializationService exists.
     */
    @Autowired(name = "KEY_OBJECT")
    lateinit var userInfo: UserInfo
    /**
     * Backing list handed to FrameAdapter; code below edits its items and then notifies the
     * adapter.
     */
    private val mList by lazy { ArrayList<Frame>() }
    private val mAdapter by lazy { FrameAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.user_activity_frame

    override fun initData(savedInstanceState: Bundle?) {
        // Closes the screen when userInfo was never set, because the avatar load below reads it.
        if (!::userInfo.isInitialized) {
            finish()
            return
        }
        header_title.text = getString(R.string.avatar_frame)
        header_left.setOnClickListener { finish() }

        frame(user_frame_vip, user_frame_avatar)
        GlideArms.with(activity).load(userInfo.avatar)
                .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar)
                .apply(RequestOptions().override(dp2px(80)).transform(CenterCrop(), RoundedCorners(dp2px(12))))
                .into(user_frame_avatar)
        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        // Without this check, a second call would add another spacing decoration.
        if (recyclerView.itemDecorationCount == 0)
            recyclerView.addItemDecoration(GridSpacingItemDecoration(3, dp2px(12), false))
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setEmptyView(EmptyView1(activity!!).apply { setMsg(getString(R.string.here_is_empty)) })
        mAdapter.onItemClickListener = this
        user_frame_btn.setOnClickListener {
            // Captures the selection now, so the callbacks below update this object even if the
            // user taps another frame while a request runs.
            val item = mFrame
            if (item == null) return@setOnClickListener
            // An owned frame (isGet non-zero) toggles wear, and an unowned frame of type 5 opens
            // the purchase dialog. Any other unowned frame does nothing.
            if (item.isGet != 0) {
                // Sends 0 to take off a worn frame and 1 to put on any other.
                repositoryManager.obtainRetrofitService(CommonService::class.java).frameWear(item.id, if (item.isWear == 1) 0 else 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                            override fun onNext(t: Any) {
                                super.onNext(t)
                                // toggle between worn (1) and not worn (0)
                                item.isWear = (item.isWear + 1) % 2
                                // Posts the frame image on TAG_Frame while it is worn, and an
                                // empty string once it is removed.
                                EventBus.getDefault().post(if (item.isWear == 1) item.realImg else "", "TAG_Frame")
                                updateUI()
                                // Copies the new flag onto the list entry with the same id. takeIf
                                // drops the -1 that indexOfFirst returns when no entry matches.
                                mList.indexOfFirst { it.id == item.id }
                                        .takeIf { it >= 0 }?.apply { mList[this].isWear = item.isWear }
                                // Keeps at most one frame worn: wearing one clears isWear on every
                                // other entry.
                                if (item.isWear == 1) mList.forEach { if (it.id != item.id) it.isWear = 0 }
                                mAdapter.notifyDataSetChanged()
                            }
                        })
            } else if (item.type == 5) {
                // The message shows the price through removeZero along with the frame name. The
                // purchase request is sent only from the dialog's listener.
                MessageDialog.Builder(activity).setTitle("确认支付")
                        .setMessage("花费${item.price?.removeZero()}钻石购买${item.name}\n购买后不可退换，是否确认？")
                        .setListener { _ ->
                            repositoryManager.obtainRetrofitService(CommonService::class.java)
                                    .frameBuy(item.id)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                        override fun onNext(t: Any) {
                                            // Marks the frame as owned, so updateUI now reaches
                                            // the isGet branch unless the frame is worn.
                                            item.isGet = 1
                                            updateUI()
                                            mList.forEachIndexed { i, frame ->
                                                if (frame.id == item.id) {
                                                    frame.isGet = 1
                                                    mAdapter.notifyItemChanged(i)
                                                    // Because forEachIndexed is inline, this return
                                                    // leaves onNext at the first matching id, and only
                                                    // that row is redrawn.
                                                    return
                                                }
                                            }
                                        }
                                    })
                        }.show()
            }
        }
        request()
    }

    /**
     * Loads the frames, picks which one to preview, replaces mList with the result and scrolls to
     * the pick.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .frameList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result as List<Frame> }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<Frame>>(errorHandler) {
                    override fun onNext(frameList: List<Frame>) {
                        var index = 0
                        // Because && binds tighter than ||, a worn frame always replaces any
                        // earlier pick, while an owned frame is taken only while nothing is
                        // picked. For example, flags [owned, worn, owned] end with mFrame at index
                        // 1.
                        frameList.forEachIndexed { i, frame ->
                            if (frame.isWear == 1 || frame.isGet == 1 && mFrame == null) {
                                mFrame = frame
                                index = i
                            }
                        }
                        // With no worn or owned frame, the first entry is picked. An empty list
                        // leaves mFrame null, so updateUI then does nothing.
                        if (mFrame == null) mFrame = frameList.firstOrNull()
                        // Sets selected on the entries matching the pick's id and clears it on all
                        // others.
                        frameList.forEach { it.selected = it.id == mFrame?.id }
                        mList.clear()
                        mList.addAll(frameList)
                        mAdapter.notifyInserted(frameList.size)
                        // index stays 0 when the pick came from firstOrNull.
                        recyclerView.scrollToPosition(index)
                        updateUI()
                    }
                })
    }

    /**
     * Frame previewed and acted on by the button; null until the list loads, and still null if the
     * list is empty.
     */
    private var mFrame: Frame? = null
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Sets selected only on the tapped row and makes it mFrame. A position outside mList
        // clears every selected flag and leaves mFrame unchanged.
        mList.forEachIndexed { i, frame ->
            frame.selected = i == position
            if (i == position) {
                mFrame = frame
                updateUI()
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun updateUI() {
        // Does nothing while mFrame is null.
        mFrame?.apply {
            GlideArms.with(activity).load(realImg).into(user_frame_vip)
            // Branch order matters. A worn frame shows the take-off state even though it is owned,
            // an owned frame shows use, an unowned type 5 frame shows buy, and any other frame
            // shows the not-owned style.
            when {
                isWear == 1 -> {
                    user_frame_btn.text = getString(R.string.remove_frame)
                    user_frame_btn.setTextColor(resources.getColor(R.color.custom_black))
                    user_frame_btn.setBackgroundResource(R.drawable.shape_stroke_000000_20)
                }
                isGet == 1 -> {
                    user_frame_btn.text = getString(R.string.use_right_now)
                    user_frame_btn.setTextColor(resources.getColor(R.color.white))
                    user_frame_btn.setBackgroundResource(R.drawable.shape_c_000000_20)
                }
                type == 5 -> {
                    user_frame_btn.text = getString(R.string.buy_now)
                    user_frame_btn.setTextColor(resources.getColor(R.color.white))
                    user_frame_btn.setBackgroundResource(R.drawable.shape_c_000000_20)
                }
                else -> {
                    user_frame_btn.text = getString(R.string.not_own)
                    user_frame_btn.setTextColor(resources.getColor(R.color.custom_gray))
                    user_frame_btn.setBackgroundResource(R.drawable.shape_c_eeeeee_20)
                }
            }
        }
    }
}
