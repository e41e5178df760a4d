/*
 * Drives the screen for posting a short-video dynamic: it loads hot topics, uploads a video and
 * cover, and submits the post through the model. An upload runs in three steps. uploadVideo first
 * requests a signature, then publish hands the file to TXUGCPublish, and the listener reports
 * progress and the final result back to the view. uploadStatus and progress are shared by these
 * steps and are reset when a signature request fails, when publishing completes, or when
 * publishVideo refuses to start. onDestroy cancels any publish still running.
 */
package com.dralania.mokeng.module.dynamic.di

import com.google.gson.JsonObject
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.event.RefreshInteractionEvent
import com.dralania.mokeng.app.getRandomString
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.tencent.qcloud.ugckit.basic.UGCKitResult
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef
import com.tencent.rtmp.TXLog
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

@ActivityScope
class DynamicNewVideoPresenter @Inject constructor(model: DynamicNewVideoContract.Model, rootView: DynamicNewVideoContract.View)
    : BasePresenter<DynamicNewVideoContract.Model, DynamicNewVideoContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager

    //短视频
    private var progress = 0
    /**
     * Guards against overlapping uploads. It is set as soon as an upload begins and cleared only
     * by the failure and completion paths below.
     */
    private var uploadStatus = 0 // 0：空闲； 1：上传中
    /**
     * Created on first use with the activity that is on top at that moment, then reused for every
     * later upload by this presenter.
     */
    private val mTXUGCPublish by lazy {TXUGCPublish(mAppManager.topActivity)}

     /**
     * 短视频发布
     *
     * @param map
     */
    fun replyAdd(map:Map<String, Any>){
        // Bound to the view's lifecycle, so the result is dropped if the view goes away before the
        // request finishes.
        mModel.dynamicAdd(map).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object :ProgressSubscriber<JsonObject>(mAppManager.topActivity,mErrorHandler){
                override fun onNext(t: JsonObject) {
                    super.onNext(t)
                    // The review text is shown only when the key exists and is non-empty. It
                    // appears as a 3000 ms toast, or as a view message when there is no top
                    // activity.
                    if (t.has("shenheText")) {
                        if (t.get("shenheText").asString.isNotEmpty()) {
                            mAppManager.topActivity?.showToast(t.get("shenheText").asString,3000)
                                ?: mRootView.showMessage(t.get("shenheText").asString)
                        }
                    }

                    // Runs whether or not review text was shown: listeners are told to refresh and
                    // the screen closes.
                    EventBus.getDefault().post(RefreshInteractionEvent())
                    mRootView.killMyself()
                }
            })
    }

     /**
     * 获取热门话题
     */
    fun hotTopic(){
        // Asks for the first page of three type-1 topics.
        mModel.topicList(mapOf("type" to 1 ,"pageSize" to 3 ,"pageNumber" to 1))
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object :ProgressSubscriber<List<Topic>>(mAppManager.topActivity,mErrorHandler){
                override fun onNext(t: List<Topic>) {
                    super.onNext(t)
                    mRootView.updateTopic(t)
                }
            })
    }

     /**
     * 短视频上传签名
     *
     * @param ugcRes
     */
    fun uploadVideo(ugcRes: UGCKitResult) {
        // 短视频上传
        if (uploadStatus == 1) {
            mRootView.showMessage("视频上传中，请稍后")
            return
        }
        // Set before the asynchronous signature call, so a second tap while the signature is
        // pending is also rejected.
        uploadStatus = 1

        mModel.videoSignature()
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object :ErrorHandleSubscriber<String>(mErrorHandler){
                // Success does not clear uploadStatus here; publish and its listener take over
                // that state.
                override fun onNext(t: String) {
                    publish(ugcRes,t)
                }

                override fun onError(t: Throwable) {
                    // Cleared before the error is handled so the user can start another upload.
                    uploadStatus = 0
                    super.onError(t)
                }
            })
    }

     /**
     * 发布
     *
     * @param ugcRes
     * @param signature
     */
    private fun publish(ugcRes: UGCKitResult,signature:String){
        mTXUGCPublish.setListener(object :TXUGCPublishTypeDef.ITXVideoPublishListener{
            override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {
                uploadStatus = 1
                TXLog.d(TAG,"onPublishProgress [" + uploadBytes + "/" + totalBytes + "]")
                //上传文件中 ...
                val p = (100 * uploadBytes / totalBytes).toInt()
                // Only increases are pushed to the view, so the bar never moves backwards within
                // one upload.
                if (p > progress) {
                    progress = p
                    if (mRootView != null) {
                        mRootView.updateProgress(progress)
                    }
                }
            }

            override fun onPublishComplete(result: TXUGCPublishTypeDef.TXPublishResult) {
                // Both values are reset so the next upload starts from zero and is not blocked.
                uploadStatus = 0
                progress = 0
                TXLog.d(TAG, "onPublishComplete [" + result.retCode + "/" + (if (result.retCode == 0) result.videoURL else result.descMsg) + "]")

                if (result.retCode == 0) {
                    if (mRootView != null) {
                        // On success the whole publish result is handed to the view.
                        mRootView.send(result)
                    }
                } else {
                    //上传失败
                    if (mRootView != null) {
                        mRootView.hideLoading()
                    }
                    // A network failure is recognised only by the exception class names appearing
                    // in descMsg. Any other failure gets the generic message with the return code.
                    if (result.descMsg.contains("java.net.UnknownHostException") || result.descMsg.contains("java.net.ConnectException")) {
                        // No message is shown when there is no top activity to resolve the string
                        // resource.
                        val msg = mAppManager.topActivity?.getString(R.string.ugcupload_error_publish_without_network, result.descMsg)
                        msg?.let {
                            mRootView?.showMessage(it)
                        }

                    } else {
                        val msg = mAppManager.topActivity?.getString(R.string.ugcupload_message_publish_fail, result.retCode, result.descMsg)
                        msg?.let {
                            mRootView?.showMessage(it)
                        }

                    }
                }
            }
        })

        val param = TXUGCPublishTypeDef.TXPublishParam()
        param.signature = signature
        param.videoPath = ugcRes.outputPath
        param.coverPath = ugcRes.coverPath
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.US)
        val sdf1 = SimpleDateFormat("HHmmssSSS", Locale.US)
        // The name has the form video-dynamic-yyyyMMdd-HHmmssSSS followed by eight random
        // characters, which keeps names distinct across rapid uploads.
        param.fileName = "video-dynamic-" + sdf.format(System.currentTimeMillis()) + "-" +
                sdf1.format(System.currentTimeMillis()) + "-" + getRandomString(8)

        // A non-zero return means the publish did not start, so the guard is cleared to allow a
        // retry.
        if (mTXUGCPublish.publishVideo(param) != 0) {
            uploadStatus = 0
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Cancels any upload still in flight once the presenter is destroyed.
        mTXUGCPublish.canclePublish()
    }

}
