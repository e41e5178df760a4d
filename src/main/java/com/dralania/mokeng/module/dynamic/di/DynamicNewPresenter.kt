/*
 * Drives the screen for posting a new dynamic: it submits the post through the model, loads hot
 * topics and the album list, and uploads a video with the Tencent UGC publish SDK. The album list
 * is loaded when the lifecycle reaches ON_CREATE, changed by "AlbumSelected" EventBus events and
 * passed to DynamicAlbumDialog. A video upload takes two steps: uploadVideo first fetches a
 * signature, then publish configures the shared TXUGCPublish instance and starts it. uploadStatus
 * and progress are shared by these steps, cancelUpload and the SDK listener callbacks.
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
import com.dralania.mokeng.app.getRandomString
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.event.RefreshInteractionEvent
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.dynamic.DynamicAlbumDialog
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef
import com.tencent.rtmp.TXLog
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

@ActivityScope
class DynamicNewPresenter
@Inject
constructor(model: DynamicNewContract.Model, rootView: DynamicNewContract.View)
    : BasePresenter<DynamicNewContract.Model, DynamicNewContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager

    // Highest whole percentage reported for the current upload; it is reset to 0 only in
    // onPublishComplete.
    private var progress:Int = 0
    // 1 while a signature request or upload is running and 0 when idle; uploadVideo refuses to
    // start while it is 1.
    private var uploadStatus:Int = 0

    // Filled by albumList() and changed by albumCreate; this same list object is handed to
    // DynamicAlbumDialog each time the dialog is shown.
    private val albumList: MutableList<Topic> by lazy {
        ArrayList<Topic>()
    }

    // Built on first use with whichever activity is on top at that moment, then reused for every
    // later upload and cancel made through this presenter.
    private val mTXUGCPublish:TXUGCPublish by lazy {
        TXUGCPublish(mAppManager.topActivity)
    }

    // The album list stays empty until this request returns.
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        albumList()
    }

    // Submits the post. On success, a non-empty "shenheText" is shown as a 3000 ms toast when an
    // activity is on top, and through the view otherwise; then the refresh event is posted and the
    // screen closes.
    fun replyAdd(map: Map<String, Any>){
        mModel.dynamicAdd(map)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object: ProgressSubscriber<JsonObject>(mAppManager.topActivity,mErrorHandler){
                    override fun onNext(t: JsonObject) {
                        super.onNext(t)
                        if(t.has("shenheText")){
                            if(t.get("shenheText").asString.isNotEmpty()){
                                val topActivity = mAppManager.topActivity
                                if(topActivity != null){
                                    showToast(topActivity,t.get("shenheText").asString,3000)
                                }else{
                                    mRootView.showMessage(t.get("shenheText").asString)
                                }
                            }
                        }
                        // Posted before killMyself, so subscribers can refresh while this screen
                        // is still alive.
                        EventBus.getDefault().post(RefreshInteractionEvent())
                        mRootView.killMyself()
                    }
                })
    }

    fun hotTopic(){
        // Asks for page 1 of topics of type 1, with three topics per page.
        mModel.topicList(mutableMapOf(Pair("type",1),Pair("pageSize",3),Pair("pageNumber",1)))
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object: ProgressSubscriber<List<Topic>>(mAppManager.topActivity,mErrorHandler){
                    override fun onNext(t: List<Topic>) {
                        super.onNext(t)
                        mRootView.updateTopic(t)
                    }
                })
    }

    fun showAlbumDialog(fm: FragmentManager){
        DynamicAlbumDialog.newInstance(albumList).show(fm,"Dynamic_Product")
    }

    private fun albumList(){
        mModel.albumList()
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object: ProgressSubscriber<List<Topic>>(mAppManager.topActivity,mErrorHandler){
                override fun onNext(t: List<Topic>) {
                    super.onNext(t)
                    albumList.clear()
                    // Placeholder with an empty id that stays first in the list; albumCreate
                    // ignores empty-id events, so picking it adds nothing.
                    albumList.add(Topic("","不选择合集"))
                    albumList.addAll(t)
                }
            })
    }

    // Receives the Topic posted to EventBus under the tag "AlbumSelected".
    @Subscriber(tag = "AlbumSelected")
    fun albumCreate(event: Topic){
        // Empty ids, such as the placeholder, are ignored. A listed id becomes the only selected
        // entry and nothing is added.
        if(event.id.isEmpty()) return
        // Example: list [placeholder "", A "1", B "2"]. Event id "2" marks only B and returns.
        // Event id "7" clears every flag, marks the event as selected and appends it.
        var found = false
        for (i in albumList){
            i.selected = i.id == event.id
            if(i.selected) found = true
        }
        if(found) return
        event.selected = true
        albumList.add(event)
    }

    fun uploadVideo(path:String,snapshot:String){
        if(uploadStatus == 1){
            mRootView.showMessage("视频上传中，请稍后")
            return
        }
        // Set before the signature request, so a second tap while the request is running is
        // already rejected; onError sets it back to 0.
        uploadStatus = 1
        mModel.videoSignature()
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object: ErrorHandleSubscriber<String>(mErrorHandler){
                    override fun onNext(t:String) {
                        // The model delivers results on the main thread, so publish starts there.
                        publish(path,snapshot,t)
                    }

                    override fun onError(t: Throwable) {
                        uploadStatus = 0
                        super.onError(t)
                    }
                })
    }

    // Stops the SDK upload and frees the guard; progress keeps its last value until the next
    // onPublishComplete.
    fun cancelUpload(){
        mTXUGCPublish.canclePublish()
        uploadStatus = 0
    }

    private fun publish(path:String,snapshot:String,signature:String){
        mTXUGCPublish.setListener(object : TXUGCPublishTypeDef.ITXVideoPublishListener {

            override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {
                uploadStatus = 1
                TXLog.d(TAG, "onPublishProgress [" + uploadBytes + "/" + totalBytes + "]")
                // Integer percentage, truncated; for example, 512000 of 2048000 bytes gives 25.
                // Only a value above the stored progress reaches the view.
                val pro = (uploadBytes * 100 / totalBytes).toInt()
                if(pro > progress){
                    progress = pro
                    mRootView?.updateProgress(progress)
                }
            }

            // retCode 0 hands the result to the view. Any other code picks the no-network text
            // when descMsg mentions UnknownHostException or ConnectException, and the general
            // failure text otherwise.
            override fun onPublishComplete(result: TXUGCPublishTypeDef.TXPublishResult) {
                uploadStatus = 0
                progress = 0
                TXLog.d(TAG, "onPublishComplete [" + result.retCode + "/" + (if (result.retCode == 0) result.videoURL else result.descMsg) + "]")
                if(result.retCode == 0){
                    mRootView?.sendComplete(result)
                } else {
                    mRootView?.hideLoading()
                    if(result.descMsg.contains("java.net.UnknownHostException") || result.descMsg.contains("java.net.ConnectException")){
                        mAppManager.topActivity?.getString(com.dralania.mokeng.R.string.ugcupload_error_publish_without_network, result.descMsg)?.let { mRootView?.showMessage(it) }
                    }else{
                        mAppManager.topActivity?.getString(com.dralania.mokeng.R.string.ugcupload_message_publish_fail, result.retCode, result.descMsg)?.apply {

                            mRootView?.showMessage(this)
                        }
                    }
                }

            }
        })

        // The listener is set above before the parameters are built, so the callbacks are in place
        // when publishVideo starts.
        val param = TXUGCPublishTypeDef.TXPublishParam()
        param.signature = signature //签名
        param.videoPath = path//文件路径
        param.coverPath = snapshot//封面
        val format = SimpleDateFormat("yyyyMMdd", Locale.US)
        val format1 = SimpleDateFormat("HHmmssSSS", Locale.US)
        //文件名称
        param.fileName = "video-dynamic-${format.format(System.currentTimeMillis())}-${format1.format(System.currentTimeMillis())}-${getRandomString(8)}"
        // Any non-zero return frees the guard at once. With 0 the guard stays set until
        // onPublishComplete or cancelUpload.
        if (mTXUGCPublish.publishVideo(param) != 0) uploadStatus = 0

    }
}
