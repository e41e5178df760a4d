/*
 * Shows a bottom sheet where the user picks a number of days for one circle member and sends that
 * choice to the server through TopicService.circleTalk. newInstance packs the circle id and user
 * id into the arguments, and onCreate reads them back. The preset rows, and a CirclePageEvent
 * arriving on the event bus, both set currentDay and then call updateImage to move the selection
 * mark. The submit button sends the ids and currentDay, shows a toast when the call succeeds, and
 * closes the sheet. The fragment registers with the event bus in onCreate and unregisters in
 * onDestroy.
 */
package com.dralania.mokeng.module.interaction

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.event.CirclePageEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Lets the user pick a duration (in days) for a circle member and submit it.
 */
class CircleMemberTalkDialog : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Assigned only when both ids are present, and cleared in onDestroy; the submit handler
     * dereferences repositoryManager with !!.
     */
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    private var circleId: String? = null
    private var userId: String? = null
    /**
     * The selected duration in days, sent as timeLength; it starts at 1, the first preset.
     */
    private var currentDay: Int = 1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Replaces the default bottom sheet dialog with FixHeightBottomSheetDialog in the custom
        // theme; context!! requires the fragment to be attached.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before the argument check, so a sheet dismissed for missing ids
        // stays registered until onDestroy.
        EventBus.getDefault().register(this)

        // arguments!! throws if the fragment was built without arguments, so create it through
        // newInstance.
        circleId = arguments!!.getString("KEY_ID")
        userId = arguments!!.getString("KEY_ATTACH")
        // An empty or missing id shows a toast and dismisses the sheet before the repository and
        // error handler are fetched.
        if (TextUtils.isEmpty(circleId) || TextUtils.isEmpty(userId)) {
            showToast("没有获取到圈子ID")
            dismiss()
            return
        } else {
            errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
            repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_circle_member_talk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.circle_setting_back).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.circle_talk_btn).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.circle_talk_one).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.circle_talk_three).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.circle_talk_seven).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.circle_talk_thirty).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.circle_talk_custom).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.circle_setting_back -> dismiss()
            R.id.circle_talk_btn -> {
                val map = HashMap<String, Any>()
                // The ids are added only when not blank, while timeLength is always sent.
                if (!circleId.isNullOrBlank()) map["circleId"] = circleId!!
                if (!userId.isNullOrBlank()) map["targetUserId"] = userId!!
                map["timeLength"] = currentDay
                repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                        .circleTalk(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { true }
                        .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                            override fun onNext(bool: Boolean) {
                                super.onNext(bool)
                                showToast(R.string.setting_success)
                                dismiss()
                            }
                        })
            }
            R.id.circle_talk_one -> {
                currentDay = 1
                updateImage()
            }
            R.id.circle_talk_three -> {
                currentDay = 3
                updateImage()
            }
            R.id.circle_talk_seven -> {
                currentDay = 7
                updateImage()
            }
            R.id.circle_talk_thirty -> {
                currentDay = 30
                updateImage()
            }
            // The custom duration picker opens as a child dialog, and this sheet stays open
            // underneath it.
            R.id.circle_talk_custom -> CircleMemberTalkCustomDialog.newInstance().show(childFragmentManager, "Dialog_Circle_Member_Talk_Custom")
        }
    }

    /**
     * Hides every selection mark and clears the custom label, then shows exactly one mark. For
     * example, currentDay 7 shows the seven-day mark, while currentDay 5 falls to the else branch
     * and shows the custom mark with 5 and a day suffix.
     */
    private fun updateImage() {
        requireView().findViewById<ImageView>(R.id.circle_talk_one_image).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.circle_talk_three_image).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.circle_talk_seven_image).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.circle_talk_thirty_image).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.circle_talk_custom_image).visibility = View.GONE
        // The custom label is cleared so that choosing a preset after a custom value leaves no
        // stale text.
        requireView().findViewById<TextView>(R.id.circle_talk_custom_text).text = ""
        when (currentDay) {
            1 -> requireView().findViewById<ImageView>(R.id.circle_talk_one_image).visibility = View.VISIBLE
            3 -> requireView().findViewById<ImageView>(R.id.circle_talk_three_image).visibility = View.VISIBLE
            7 -> requireView().findViewById<ImageView>(R.id.circle_talk_seven_image).visibility = View.VISIBLE
            30 -> requireView().findViewById<ImageView>(R.id.circle_talk_thirty_image).visibility = View.VISIBLE
            else -> {
                requireView().findViewById<TextView>(R.id.circle_talk_custom_text).text = "${currentDay}天"
                requireView().findViewById<ImageView>(R.id.circle_talk_custom_image).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Handles CirclePageEvent posts with the tag TAG_Circle_Page. A day that equals a preset (1,
     * 3, 7 or 30) marks that preset rather than the custom row.
     */
    @Subscriber(tag = "TAG_Circle_Page")
    fun event(event: CirclePageEvent) {
        currentDay = event.day
        // updateImage calls requireView, so it needs the fragment's view to exist when the event
        // arrives.
        updateImage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters to balance the registration in onCreate.
        EventBus.getDefault().unregister(this)
        repositoryManager = null
        errorHandler = null
    }

    companion object {

        /**
         * Either id may be null; onCreate then rejects the sheet and dismisses it.
         */
        fun newInstance(circleId: String?, userId: String?): CircleMemberTalkDialog {
            val fragment = CircleMemberTalkDialog()
            fragment.arguments = bundleOf(
                    Pair("KEY_ID", circleId),
                    Pair("KEY_ATTACH", userId)
            )
            return fragment
        }
    }
}
