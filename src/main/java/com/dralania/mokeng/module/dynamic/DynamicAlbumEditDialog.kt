/*
 * Lets the user rename an existing album in a bottom sheet. The album arrives as a Topic under
 * "KEY_OBJECT"; onCreate dismisses when it is missing and otherwise sets the style and looks up
 * the error handler and repository manager. onViewCreated fills in the current name. Submit sends
 * albumEdit with the album id and the new name, but only when the name is non-empty and differs
 * from the current one. On success the host activity is asked to reload if it is a
 * UserCenterAlbumActivity.
 */
package com.dralania.mokeng.module.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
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
import com.dralania.mokeng.module.usercenter.UserCenterAlbumActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class DynamicAlbumEditDialog : BottomSheetDialogFragment() {
    /**
     * Set only in onCreate. Later code dereferences it with !!, which relies on onCreate having
     * dismissed the sheet when it was null.
     */
    private var album: Topic? = null

    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null both when the argument is missing and when it is not a Topic.
        album = arguments?.getSerializable("KEY_OBJECT") as? Topic
        if (album == null) {
            // The return skips setStyle and both dependency lookups.
            dismiss()
            return
        }

        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme)
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.widget_dialog_dynamic_album_edit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<EditText>(R.id.dynamic_product_edit).run {
            // Because the field starts with the current name, submitting without editing hits the
            // unchanged-name check below.
            setText(album!!.name)
        }

        requireView().findViewById<TextView>(R.id.dynamic_product_cancel)
                .setOnClickListener {
                    dismiss()
                }

        requireView().findViewById<TextView>(R.id.dynamic_product_submit)
                .setOnClickListener {
                    val name = requireView().findViewById<EditText>(R.id.dynamic_product_edit).text.toString()
                    if (name.isEmpty()) {
                        showToast("请输入名称")
                        return@setOnClickListener
                    }

                    // The comparison is exact and case-sensitive; for example, a current name
                    // "Trip" and an input of "trip" count as a change.
                    if (name == album!!.name) {
                        showToast("请修改后提交")
                        return@setOnClickListener
                    }

                    // The call runs on the io scheduler and onNext runs on the main thread. The
                    // response is typed Any and is never read, because only success matters.
                    repositoryManager!!.run {
                        obtainRetrofitService(TopicService::class.java)
                                .albumEdit(album!!.id, name)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                    override fun onNext(t: Any) {
                                        super.onNext(t)
                                        // After the toast, request() is called only when the host
                                        // is a UserCenterAlbumActivity; other hosts get no reload,
                                        // and then the sheet closes.
                                        showToast("修改成功")
                                        (this@DynamicAlbumEditDialog.activity as? UserCenterAlbumActivity)?.request()
                                        dismiss()
                                    }
                                })
                    }
                }
    }

    override fun onResume() {
        super.onResume()

        // On every resume, the dialog window is set to resize while the soft keyboard is open.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    companion object {
        @JvmStatic
        fun newInstance(album: Topic) = DynamicAlbumEditDialog().apply {
            // bundleOf throws for a value it cannot store, so Topic must be Serializable or
            // Parcelable; onCreate reads it back with getSerializable.
            arguments = bundleOf("KEY_OBJECT" to album)
        }
    }
}
