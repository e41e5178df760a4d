/*
 * Shows a bottom sheet of share and product actions for one ShareInfo, which a caller passes
 * through newInstance and onCreate reads back from the arguments. onViewCreated shows or hides
 * each row by the ShareInfo flags and binds one click handler per row. Social handlers pass title,
 * description, URL and the first image (or a fixed fallback image URL) to the WeChat, QQ or Weibo
 * helpers, then dismiss. The delete row asks for confirmation, calls the product service, and
 * broadcasts the deleted id over EventBus.
 */
package com.dralania.mokeng.module.home

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.integration.cache.Cache
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.QQHelper
import com.dralania.mokeng.app.WeiBoHelper
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.Product
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.NfcWriteActivity
import com.dralania.mokeng.widget.ShareCopyDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler

import org.simple.eventbus.EventBus

class ShareDialog : BottomSheetDialogFragment() {
    /**
     * Lazy, so context is only read on first use inside a click handler, when the fragment is
     * attached; reading it before attach would pass a null context.
     */
    private val errorHandler: RxErrorHandler by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
    }
    private val repositoryManager: IRepositoryManager by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }
    /**
     * Set only in onCreate from the arguments; every handler reads it, so it must be set before
     * the view is built.
     */
    lateinit var shareInfo: ShareInfo

    companion object {
        /**
         * The key written here must match the one onCreate reads, or the dialog shows the
         * no-content toast and closes.
         */
        fun newInstance(shareInfo: ShareInfo) =
            ShareDialog().apply {
                arguments = bundleOf("KEY_OBJECT" to shareInfo)
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if this runs while the fragment is detached.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable("KEY_OBJECT") as? ShareInfo)?.let {
            shareInfo = it
        }
        // Without this check, the first read of shareInfo would throw
        // UninitializedPropertyAccessException.
        if (!::shareInfo.isInitialized) {
            showToast(R.string.no_share_content)
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.widget_dialog_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<LinearLayout>(R.id.share_word).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.share_chat).visibility = View.GONE
        // Delete and NFC rows depend on per-item flags; the word, chat and Weibo rows are always
        // hidden here.
        requireView().findViewById<LinearLayout>(R.id.share_delete).visibility =
            if (shareInfo.showDelete) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.share_nfc).visibility =
            if (shareInfo.showNFC) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.share_weibo).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.share_word).setOnClickListener {
            // If no ClipboardManager is returned, the copy is skipped but the copy dialog is still
            // shown.
            val clipboardManager =
                activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clipData = ClipData.newPlainText("shareWord", shareInfo.shareWord)
            clipboardManager?.setPrimaryClip(clipData)
            // The dialog is shown on this fragment's manager before dismiss, so it outlives the
            // sheet; fragmentManager!! throws if the fragment is detached.
            ShareCopyDialog.newInstance(shareInfo.shareWord, shareInfo.shareId, 0).show(
                fragmentManager!!,
                ShareCopyDialog::class.simpleName
            )
            dismiss()

        }
        requireView().findViewById<LinearLayout>(R.id.share_chat).setOnClickListener {
            // Builds a Product from id, title, first image (or the fallback) and price. The
            // product type goes as a string, so 3 becomes "3". LoginNavigationCallbackImpl
            // receives the navigation callbacks.
            ARouter.getInstance().build("/PAGE/chat/recent/contact")
                .withObject(
                    "KEY_OBJECT", Product(
                        shareInfo.shareId,
                        shareInfo.title,
                        shareInfo.imageUrl.elementAtOrNull(0)
                            ?: "https://cdn.example/image/logo.png",
                        shareInfo.price
                    )
                )
                .withString("KEY_TYPE", shareInfo.productType.toString())
                .navigation(activity, LoginNavigationCallbackImpl())
            dismiss()
        }
        // Unlike the other rows, the sheet stays open while confirming and only closes in onNext,
        // so a failed request leaves it open.
        requireView().findViewById<LinearLayout>(R.id.share_delete).setOnClickListener {
            activity?.let {
                MessageDialog.Builder(it)
                    .setMessage(R.string.off_shelf_confirm)
                    .setListener {
                        // The request runs on the IO scheduler and results arrive on the main
                        // thread, so onNext can touch views and call dismiss.
                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                            .productAdminDelete(shareInfo.shareId)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :
                                ProgressSubscriber<Any>(this.activity, errorHandler) {
                                override fun onNext(any: Any) {
                                    super.onNext(any)
                                    // Subscribers listening on the "TAG_Product_Delete" tag
                                    // receive the deleted shareId.
                                    EventBus.getDefault()
                                        .post(shareInfo.shareId, "TAG_Product_Delete")
                                    dismiss()
                                }
                            })
                    }
                    .show()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.share_nfc).setOnClickListener {
            activity?.let {
                // The extras are keyed "id" and "name", so NfcWriteActivity must read those exact
                // keys.
                startActivity(Intent(it, NfcWriteActivity::class.java).apply {
                    putExtra("id", shareInfo.shareId)
                    putExtra("name", shareInfo.title)
                })
            }
            // Dismiss sits outside activity?.let, so the sheet closes even when no activity is
            // attached and nothing was started.
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.share_wechat).setOnClickListener {
            activity?.let {
                // shareType 1 sends a web page through shareToWeiXin. Any other value sends a
                // mini-program share with the path (empty if null) and the bitmap. The last
                // argument joins transaction and id, for example "Dynamic" and 42 give
                // "Dynamic&42".
                if (shareInfo.shareType == 1) {
                    WeiXinHelper.shareToWeiXin(
                        it,
                        shareInfo.title,
                        shareInfo.description,
                        shareInfo.url,
                        0,
                        shareInfo.imageUrl.elementAtOrNull(0)
                            ?: "https://cdn.example/image/logo.png",
                        "${shareInfo.transaction}&${shareInfo.shareId}"
                    )
                } else {
                    WeiXinHelper.shareToMiniWX(
                        it,
                        shareInfo.path ?: "", shareInfo.title, shareInfo.url,
                        shareInfo.imageUrl.elementAtOrNull(0)
                            ?: "https://cdn.example/image/logo.png",
                        "${shareInfo.transaction}&${shareInfo.shareId}", bitmap = shareInfo.bitMap
                    )
                }
            }
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.share_friend).setOnClickListener {
            activity?.let {
                // Same call as the web-page branch of the WeChat row, except this passes 1 where
                // that passes 0.
                WeiXinHelper.shareToWeiXin(
                    it,
                    shareInfo.title,
                    shareInfo.description,
                    shareInfo.url,
                    1,
                    shareInfo.imageUrl.elementAtOrNull(0)
                        ?: "https://cdn.example/image/logo.png",
                    "${shareInfo.transaction}&${shareInfo.shareId}"
                )
            }
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.share_qq).setOnClickListener {
            activity?.let {
                // shareType (1 when transaction is "Dynamic", else 0) and shareId go into the
                // app-wide extras cache, so they outlive this dialog, which is dismissed right
                // after the hand-off.
                val cache: Cache<String, Any> = ArmsUtils.obtainAppComponentFromContext(it).extras()
                cache.put(
                    "shareType",
                    if (shareInfo.transaction == "Dynamic") 1 else 0
                )
                cache.put("shareId", shareInfo.shareId)
                QQHelper.shareUrlToQQ(
                    it,
                    shareInfo.url,
                    shareInfo.title,
                    shareInfo.description,
                    shareInfo.imageUrl.elementAtOrNull(0)
                        ?: "https://cdn.example/image/logo.png"
                )
            }
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.share_qzone).setOnClickListener {
            activity?.let {
                // Same cache writes as the QQ row; only the helper method differs.
                val cache: Cache<String, Any> = ArmsUtils.obtainAppComponentFromContext(it).extras()
                cache.put(
                    "shareType",
                    if (shareInfo.transaction == "Dynamic") 1 else 0
                )
                cache.put("shareId", shareInfo.shareId)
                QQHelper.shareUrlToQZone(
                    it,
                    shareInfo.url,
                    shareInfo.title,
                    shareInfo.description,
                    shareInfo.imageUrl.elementAtOrNull(0)
                        ?: "https://cdn.example/image/logo.png"
                )
            }
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.share_weibo).setOnClickListener {
            activity?.let {
                val cache: Cache<String, Any> = ArmsUtils.obtainAppComponentFromContext(it).extras()
                cache.put(
                    "shareType",
                    if (shareInfo.transaction == "Dynamic") 1 else 0
                )
                cache.put("shareId", shareInfo.shareId)
                // An empty or null video URL shares the whole image list; otherwise the video URL
                // is passed instead. The !! cannot throw because the check above rules out null.
                if (shareInfo.videoUrl.isNullOrEmpty()) {
                    WeiBoHelper.shareDynamicToWeiBo(
                        it,
                        shareInfo.url,
                        shareInfo.title,
                        shareInfo.imageUrl
                    )
                } else {
                    WeiBoHelper.shareDynamicToWeiBo(
                        it,
                        shareInfo.url,
                        shareInfo.title,
                        shareInfo.videoUrl!!
                    )
                }
            }
            dismiss()
        }

        // Cancel only closes the sheet; nothing is shared or cached.
        requireView().findViewById<TextView>(R.id.share_cancel).setOnClickListener {
            dismiss()
        }

    }
}
