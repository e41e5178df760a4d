/*
 * Fetches a KfInfo record through CommonService and shows it in a fixed-height bottom sheet: its
 * image in an ImageView and its name in a TextView, with one button that saves the image and one
 * that copies the name. onCreate takes the error handler and repository manager from the app
 * component, and onViewCreated uses them to run the request on an io thread and deliver the result
 * on the main thread. onNext wires both buttons. Saving starts a LoadDataThread, which calls
 * showLoadingImage off the main thread to stream the URL into a new media-store uri. onDestroy
 * clears both component references.
 */
package com.dralania.mokeng.module.newversion.dialog

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.tools.PictureFileUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.parseSuffix
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.KfInfo
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.URL

class WechatInfoDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): WechatInfoDialog {
            return WechatInfoDialog()
        }
    }

    /**
     * Holds the latest download thread; each click replaces it, and earlier threads keep running.
     */
    var loadDataThread: LoadDataThread? = null

    /**
     * Does nothing for a null path; any exception from the download is printed so it cannot end
     * the thread with a crash.
     */
    inner class LoadDataThread(private var path: String?) : Thread() {
        override fun run() {
            try {
                path?.let { showLoadingImage(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which reads both fields; if either is null, the request
        // chain is skipped.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.wechat_info_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        repositoryManager?.obtainRetrofitService(CommonService::class.java)
            ?.kfInfo()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map { it.result }
            ?.subscribe(object : ProgressSubscriber<KfInfo>(activity, errorHandler) {
                override fun onNext(t: KfInfo) {
                    super.onNext(t)
                    // The response can arrive after the view is destroyed, and requireView would
                    // then throw, so the method returns early.
                    if (this@WechatInfoDialog.view == null) return
                    // The image is capped at 270 dp, converted to pixels.
                    GlideArms.with(view)
                        .load(t.kfCodeImg).override(270.dp2px())
                        .into(requireView().findViewById<ImageView>(R.id.proto_reserve_dialog_image))
                    requireView().findViewById<TextView>(
                        R.id.proto_reserve_dialog_oq
                    ).text = "微信号：${t.kfName}"
                    val saveImageButton = requireView().findViewById<TextView>(
                        R.id.proto_reserve_dialog_button1
                    )
                    saveImageButton.setOnClickListener {
                        loadDataThread = LoadDataThread(t.kfCodeImg)
                        // This is Kotlin's run scope function, so start() launches a new thread
                        // rather than running the download on the main thread.
                        loadDataThread?.run { start() }
                    }
                    val copyNameButton = requireView().findViewById<TextView>(
                        R.id.proto_reserve_dialog_button2
                    )
                    // Puts kfName on the clipboard as plain text, then shows a success toast.
                    copyNameButton.setOnClickListener {
                        (requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            .setPrimaryClip(
                                ClipData.newPlainText("kefuWeChat", t.kfName)
                            )
                        showToast(getString(R.string.copy_success))
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // After the subscriber's own error handling, the sheet closes because there is
                    // nothing to show.
                    dismiss()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the window background is set again after the dialog returns
        // to the foreground.
        dialog?.window?.setBackgroundDrawableResource(R.color.white60)
    }

    override fun onDestroy() {
        super.onDestroy()
        errorHandler = null
        repositoryManager = null
    }


    /**
     * 本地下载url图片并保存
     */
    fun showLoadingImage(urlPath: String) {
        context?.let { ctx ->
            try {
                // Only a gif suffix passes an explicit "image/gif" MIME type; every other suffix
                // passes an empty string.
                val imageFormat = parseSuffix(urlPath)
                val url = URL(urlPath)
                val imageUri = MediaUtils.createImageUri(ctx,
                    if (imageFormat.equals("gif", true)) "image/$imageFormat" else "")
                val bytes = ByteArray(8192)
                var readLength: Int
                var sumReadLength = 0
                val readLengthStart = System.currentTimeMillis()
                val inputStream =
                    BufferedInputStream(url.openStream())
                inputStream.use {
                    val outputStream =
                        BufferedOutputStream(ctx.contentResolver.openOutputStream(imageUri!!))
                    outputStream.use {
                        // read returns -1 at end of stream; also stores the count in readLength
                        // before the comparison.
                        while (inputStream.read(bytes).also { readLength = it } > -1) {
                            outputStream.write(bytes, 0, readLength)
                            sumReadLength += readLength
                            val averageValue =
                                sumReadLength / (System.currentTimeMillis() - readLengthStart).coerceAtLeast(1L) // 平均读取速度（字节/毫秒）
                        }
                        outputStream.flush()
                    }
                }
                // Shows the resolved file path of the saved uri for 2000.
                showToast(getString(R.string.picture_save_success) + "\n" +
                        PictureFileUtils.getPath(ctx, imageUri), 2000)
            } catch (e: IOException) {
                // Only IOExceptions from opening, reading or writing reach this branch, which
                // reports the exception message.
                showToast(getString(R.string.picture_save_error) + "\n" + e.message)
                e.printStackTrace()
            }
        }
    }

}
