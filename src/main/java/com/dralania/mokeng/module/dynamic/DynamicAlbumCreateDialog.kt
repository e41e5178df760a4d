/*
 * Shows a bottom sheet where the user types a name for a new album; submitting a non-empty name
 * calls TopicService.albumAdd on an IO thread and handles the returned Topic on the main thread.
 * The showInUserCenter flag, read from the arguments in onCreate, decides which EventBus tag
 * receives the new Topic. onCreate has to run before a submit click because it fills the
 * repository manager and error handler that the click uses.
 */
package com.dralania.mokeng.module.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus

class DynamicAlbumCreateDialog : BottomSheetDialogFragment() {
    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null

    /**
     * Copied from the "KEY_BOOLEAN" argument in onCreate; it stays false when there are no
     * arguments, which matches newInstance's default.
     */
    private var showInUserCenter = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showInUserCenter = arguments?.getBoolean("KEY_BOOLEAN") ?: false

        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme)
        // Both dependencies come from the application component, reached through the fragment's
        // context. They are null until onCreate runs, and the submit handler dereferences
        // repositoryManager with !!.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.widget_dialog_dynamic_album_create, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.dynamic_product_cancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.dynamic_product_submit).setOnClickListener {
            // The text is read at click time, so it reflects the latest edit; a name made only of
            // spaces is not empty and passes this check.
            val name = requireView().findViewById<EditText>(R.id.dynamic_product_edit).text.toString()
            if (name.isEmpty()) {
                showToast("请输入名称")
                return@setOnClickListener
            }

            // The call runs on the io scheduler, and its result is delivered on the main thread so
            // that onNext can show toasts and dismiss. The map step unwraps the response's result
            // into a Topic. When the request fails, onNext is not called, so the sheet stays open.
            repositoryManager!!.run {
                obtainRetrofitService(TopicService::class.java)
                    .albumAdd(name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { commonResponse -> commonResponse.result }
                    .subscribe(object : ProgressSubscriber<Topic>(activity, errorHandler) {
                        override fun onNext(t: Topic) {
                            super.onNext(t)
                            // In user-center mode the new album is announced under
                            // "AlbumCreateSuccess" with a toast. Otherwise it is posted as
                            // "AlbumSelected", the same tag DynamicAlbumDialog uses for a picked
                            // album, so listeners treat the new album as chosen.
                            if (showInUserCenter) {
                                showToast("创建成功")
                                EventBus.getDefault().post(t, "AlbumCreateSuccess")
                            } else {
                                EventBus.getDefault().post(t, "AlbumSelected")
                            }
                            dismiss()
                        }
                    })
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, once the dialog window exists. ADJUST_RESIZE shrinks the
        // window while the soft keyboard is open.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    companion object {
		//为true时在用户中心创建,为false时在添加产品内创建
        @JvmStatic
        fun newInstance(showInUserCenter: Boolean = false) = DynamicAlbumCreateDialog().apply {
            // The flag travels in the arguments bundle, so it is still there when the framework
            // recreates the fragment.
            arguments = bundleOf("KEY_BOOLEAN" to showInUserCenter)
        }
    }
}
