/*
 * Drives the post-editing screen. It submits the edited post, loads a short hot-topic list and the
 * album list, keeps track of which album is selected, and uploads a video with TXUGCPublish. The
 * album list is loaded once at ON_CREATE and kept in a single list. showAlbumDialog and the
 * AlbumSelected event handler both change the selected flags in that list. A video upload runs
 * uploadVideo, then videoSignature, then publish. uploadStatus blocks a second upload while one is
 * running, and progress holds the highest percentage reported so far. Results reach the screen
 * through the view's updateProgress, sendComplete, showMessage and hideLoading.
 */
package com.dralania.mokeng.module.dynamic.di

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.JsonObject
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.getRandomString
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.event.RefreshInteractionEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.dynamic.DynamicAlbumDialog
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef
import com.tencent.rtmp.TXLog
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

@ActivityScope
class DynamicEditPresenter @Inject constructor(model: DynamicEditContract.Model, rootView: DynamicEditContract.View) : BasePresenter<DynamicEditContract.Model, DynamicEditContract.View>(model, rootView) {
    /**
     * Field-injected after construction; every request subscriber passes request errors to it.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    /**
     * Its topActivity is the context used for progress dialogs, toasts, string lookup and the
     * upload client.
     */
    @Inject
    lateinit var mAppManager: AppManager


    /**
     * Sends the edited post through the model; the subscription is bound to the view's lifecycle,
     * so it is dropped when the view is destroyed.
     */
    fun replyEdit(map: Map<String, Any>) {
        mModel.dynamicEdit(map)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<JsonObject>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(t: JsonObject) {
                        super.onNext(t)
                        if (t.has("shenheText") && t["shenheText"].asString.isNotEmpty()) {//发表失败不会执行此方法

                            // Prefers a toast on the top activity, shown for 3000; with no
                            // activity it falls back to the view's own message.
                            if (mAppManager.topActivity != null) {
                                showToast(mAppManager.topActivity!!, t["shenheText"].asString, 3000)
                            } else {
                                mRootView.showMessage(t["shenheText"].asString)
                            }
                        }
                        // Runs whether or not review text was shown: other screens are told to
                        // refresh, then this screen closes.
                        EventBus.getDefault().post(RefreshInteractionEvent())
                        mRootView.killMyself()
                    }
                })
    }


    /**
     * Created on first use with whatever activity is on top at that moment, then shared by publish
     * and cancelUpload.
     */
    private val mTXUGCPublish: TXUGCPublish by lazy { TXUGCPublish(mAppManager.topActivity) }


    /**
     * Requests page 1 of type 1 with 3 items and hands the result to the view unchanged.
     */
    fun hotTopic() {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["type"] = 1
        map["pageSize"] = 3
        map["pageNumber"] = 1
        mModel.topicList(map)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<MutableList<Topic>>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(t: MutableList<Topic>) {
                        super.onNext(t)
                        mRootView.updateTopic(t)
                    }
                })
    }

    /**
     * After loading, index 0 is the "no album" entry and the server's albums follow it; the
     * selected flags are changed in place.
     */
    private val albumList: MutableList<Topic> by lazy { ArrayList<Topic>() }

    /**
     * With an album given, only entries with its id are marked selected; with null, the current
     * flags are kept.
     */
    fun showAlbumDialog(fm: FragmentManager, album: Topic? = null) {
        if (album != null)
            albumList.forEach { it.selected = it.id == album.id }
        DynamicAlbumDialog.newInstance(albumList).show(fm, "Dynamic_Product")
    }

    /**
     * Runs when the observed lifecycle reaches ON_CREATE, so the albums load before the dialog is
     * first opened.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        albumList()
    }

    /**
     * Each success replaces the whole list: for example, 2 albums from the server give 3 entries,
     * the placeholder first.
     */
    private fun albumList() {
        mModel.albumList()
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<List<Topic>>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(t: List<Topic>) {
                        super.onNext(t)
                        albumList.clear()
                        albumList.add(Topic("", "不选择合集"))
                        albumList.addAll(t)
                    }
                })
    }

    @Subscriber(tag = "AlbumSelected")
    fun albumCreate(event: Topic) {
        // Adds the new album as the only selected entry; an empty id adds nothing, and an id
        // already in the list selects that entry instead of adding it.
        if (event.id.isEmpty()) return
        // For example, with [none, A selected] and event B: A is cleared, nothing matches, and B
        // is appended as selected.
        var found = false
        for (topic in albumList) {
            topic.selected = topic.id == event.id
            if (topic.selected) found = true
        }
        if (found) return
        event.selected = true
        albumList.add(event)
    }

    /* 上传状态 0：闲置 1：上传中 */
    private var uploadStatus = 0

    /**
     * 开始上传视频。
     *
     * @param path     视频路径
     * @param snapshot 封面图片
     */
    fun uploadVideo(path: String, snapshot: String) {
        // uploadStatus becomes 1 when an upload is requested and returns to 0 on completion,
        // signature failure or cancel.
        if (uploadStatus == 1) {
            mRootView.showMessage("视频上传中，请稍后")
            return
        }
        // Set before the asynchronous signature request, so taps made while the signature is still
        // loading are rejected too.
        uploadStatus = 1
        //获取上传签名并上传
        mModel.videoSignature()
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ErrorHandleSubscriber<String>(mErrorHandler) {
                    // uploadStatus stays 1 here; only the publish listener or a failed start
                    // clears it.
                    override fun onNext(t: String) {
                        publish(path, snapshot, t)
                    }

                    // Reset before the error is handled, so the user can retry right away.
                    override fun onError(t: Throwable) {
                        uploadStatus = 0
                        super.onError(t)
                    }
                })
    }

    /**
     * Clears only uploadStatus; progress keeps its last value.
     */
    fun cancelUpload() {
        mTXUGCPublish.canclePublish()
        uploadStatus = 0
    }

    /* 上传进度 */
    private var progress = 0

    /**
     * 开始发布上传请求。
     *
     * @param path      视频本地路径
     * @param snapshot  截图路径
     * @param signature 上传签名
     */
    private fun publish(path: String, snapshot: String, signature: String) {
        /*
         * 上传监听
         */
        mTXUGCPublish.setListener(object : TXUGCPublishTypeDef.ITXVideoPublishListener {
            // Progress only moves forward: 512 of 2048 bytes gives 25, and a later callback at 25
            // or less changes nothing.
            override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {
                uploadStatus = 1
                TXLog.d(TAG, "onPublishProgress [$uploadBytes/$totalBytes]")
                val tmpProgress = (uploadBytes * 100 / totalBytes).toInt()
                if (tmpProgress > progress) {
                    progress = tmpProgress
                    mRootView?.updateProgress(progress)
                }
            }

            // Clears both fields first, so the next upload starts from idle and 0%.
            override fun onPublishComplete(result: TXUGCPublishTypeDef.TXPublishResult) {
                uploadStatus = 0
                progress = 0
                TXLog.d(TAG, "onPublishComplete [" + result.retCode + "/" + (if (result.retCode == 0) result.videoURL else result.descMsg) + "]")
                if (result.retCode == 0) {
                    mRootView?.sendComplete(result)
                } else {
                    mRootView?.hideLoading()
                    // Network failures are recognised by the exception class names inside descMsg
                    // and get the no-network message; all other failures show retCode and descMsg.
                    if (result.descMsg.contains("java.net.UnknownHostException") || result.descMsg.contains("java.net.ConnectException")) {
                        // The lookup needs a top activity; without one, no message is shown.
                        val string: String? = mAppManager.topActivity?.getString(R.string.ugcupload_error_publish_without_network, result.descMsg)
                        if (string != null) mRootView?.showMessage(string)
                    } else {
                        val string: String? = mAppManager.topActivity?.getString(R.string.ugcupload_message_publish_fail, result.retCode, result.descMsg)
                        if (string != null) mRootView?.showMessage(string)
                    }
                }
            }
        })
        // The listener is set before this request, so the callbacks above receive this upload's
        // events.
        val param = TXUGCPublishTypeDef.TXPublishParam()
        // 签名为从服务器签名接口获取的字符串
        param.signature = signature
        param.videoPath = path
        param.coverPath = snapshot
        // Locale.US keeps the digits ASCII, whatever the device locale is.
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.US)
        val sdf2 = SimpleDateFormat("HHmmssSSS", Locale.US)

        // The name is the date (yyyyMMdd), the time to the millisecond (HHmmssSSS) and 8 random
        // characters, to keep names distinct.
        param.fileName = "video-dynamic-${sdf.format(System.currentTimeMillis())}-${sdf2.format(System.currentTimeMillis())}-${getRandomString(8)}"

        // A nonzero return is treated as the upload not starting, so the status goes back to idle
        // at once.
        if (mTXUGCPublish.publishVideo(param) != 0) uploadStatus = 0
    }
}
