/*
 * Shows a dialog that previews a circle (name, intro, member count and avatar) and lets the user
 * send a join request with an optional message. The CircleInfo goes into the arguments bundle in
 * newInstance and is read back in onCreate, which also fetches the repository manager and error
 * handler. onViewCreated fills the views and wires the two buttons. On success the request result
 * is stored in circleInfo.applyState, that same object is posted on the EventBus, and the dialog
 * closes.
 */
package com.dralania.mokeng.widget

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus

class CircleJoinDialog : DialogFragment() {
    var circleInfo: CircleInfo? = null
    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null

    companion object {
        @JvmStatic
        fun newInstance(circleInfo: CircleInfo?): CircleJoinDialog {
            return CircleJoinDialog().apply {
                // Stored under the key that onCreate reads with getSerializable, so a null
                // circleInfo makes onCreate dismiss at once.
                arguments = bundleOf("KEY_OBJECT" to circleInfo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)

        // With no circle, the dialog dismisses and returns before the two dependencies below are
        // fetched. The null check in onViewCreated then keeps the submit handler, which uses
        // repositoryManager!!, from being wired.
        circleInfo = arguments!!.getSerializable("KEY_OBJECT") as CircleInfo? ?: run {
            dismiss()
            return
        }

        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_circle_apply, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (circleInfo == null) return
        // Name and intro are parsed as HTML, so any markup in them is rendered rather than shown
        // as text; a null field shows as empty.
        requireView().findViewById<TextView>(R.id.circle_apply_name).text = Html.fromHtml(circleInfo!!.name ?: "")
        requireView().findViewById<TextView>(R.id.circle_apply_intro).text = Html.fromHtml(circleInfo!!.intro ?: "")
        requireView().findViewById<TextView>(R.id.circle_apply_count).text = "${circleInfo!!.personNum}个成员"

        GlideArms.with(activity!!)
                .load(circleInfo!!.avatar)
                .placeholder(R.mipmap.img_default_square)
                .error(R.mipmap.img_error_square)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(requireView().findViewById<ImageView>(R.id.circle_apply_avatar))

        requireView().findViewById<TextView>(R.id.circle_apply_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.circle_apply_submit).setOnClickListener {
            repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                    .circleApply(circleInfo!!.id, requireView().findViewById<EditText>(R.id.circle_apply_content).text.toString().trim { it <= ' ' })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { data: CommonResponse<Int> -> data.result }
                    .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                        override fun onNext(integer: Int) {
                            super.onNext(integer)
                            // The shared CircleInfo is changed in place before it is posted, so
                            // subscribers and any other holder of this object see the new
                            // applyState.
                            circleInfo!!.applyState = integer
                            EventBus.getDefault().post(circleInfo)
                            dismiss()
                        }
                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the references fetched in onCreate.
        repositoryManager = null
        errorHandler = null
    }
}
