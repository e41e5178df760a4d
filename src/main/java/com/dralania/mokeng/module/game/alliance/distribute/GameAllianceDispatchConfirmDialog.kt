/*
 * Asks the user to confirm handing an alliance prize to one member, then performs the hand-out.
 * newInstance packs the alliance id, prize name, member and prize type into arguments. onCreate
 * unpacks them and obtains the error handler and repository manager from the app component.
 * Confirming calls gameAllianceDistributeMember; on success it opens the alliance page through
 * PageUtils and shows a toast naming the member. The close and cancel buttons only dismiss, and
 * onResume stretches the window to full width.
 */
package com.dralania.mokeng.module.game.alliance.distribute

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AllianceMember
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class GameAllianceDispatchConfirmDialog : DialogFragment() {


    internal var allianceId: String? = null
    private var prizeName: String? = null
    /**
     * Stays 0 when the arguments carry no "KEY_ATTACH" value.
     */
    private var prizeType: Int = 0
    /**
     * Set in onCreate from the "KEY_OBJECT" argument and read when building the message, the
     * request and the toast.
     */
    lateinit var member: AllianceMember

    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        allianceId = arguments?.getString("KEY_ID")
        prizeName = arguments?.getString("KEY_NAME")
        prizeType = arguments?.getInt("KEY_ATTACH") ?: 0
        // When no member is in the arguments, the dialog dismisses and returns early. That return
        // also skips the next two assignments, so errorHandler and repositoryManager remain null.
        member = arguments?.getSerializable("KEY_OBJECT") as AllianceMember? ?: run {
            dismiss()
            return
        }
        // Both objects come from the app component. The confirm handler dereferences
        // repositoryManager with !!, so it depends on this setup having run.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.game_alliance_dispatch_confirm_dialog,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The text is built as HTML so prizeName and member.userName are wrapped in font tags and
        // shown in a highlight colour. Both values are inserted without escaping.
        view.findViewById<FontTextView1>(R.id.game_alliance_dispatch_text).setText(Html.fromHtml("将" + "<font color=\"#FF7200\">${prizeName}</font>" + "发放给" + "<font color=\"#FF7200\">${member.userName}</font>"))
        view.findViewById<ImageView>(R.id.game_close).setOnClickListener {
            dismiss()
        }
        AnimUtils.zoom(view.findViewById<FontTextView1>(R.id.game_alliance_dispatch_sure)).apply {
            view.findViewById<FontTextView1>(R.id.game_alliance_dispatch_sure)
                .setOnClickListener {
                    // The request sends the alliance id, the member's userId and prizeType.
                    // allianceId!! throws if onCreate found no "KEY_ID" argument.
                    repositoryManager!!.obtainRetrofitService(GameService::class.java)
                        .gameAllianceDistributeMember(allianceId!!, member.userId, prizeType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                            // super.onNext runs first, letting ProgressSubscriber do its own
                            // handling before the page jump and the toast.
                            override fun onNext(t: Any) {
                                super.onNext(t)
                                PageUtils.jumpAlliance(activity,allianceId!!)
                                showToast(
                                    this@GameAllianceDispatchConfirmDialog,
                                    "奖励已分配给${member.userName}"
                                )
                            }
                        })

                }

        }
        AnimUtils.zoom(view.findViewById<FontTextView1>(R.id.game_alliance_dispatch_cancel)).apply {
            view.findViewById<FontTextView1>(R.id.game_alliance_dispatch_cancel).setOnClickListener {
                dismiss()
            }
        }

    }

    companion object {

        /**
         * The keys written here must match the ones onCreate reads. The member is read back with
         * getSerializable, so it travels in the bundle as a Serializable.
         */
        @JvmStatic
        fun newInstance(allianceId: String, prizeName: String, member: AllianceMember, prizeType: Int): GameAllianceDispatchConfirmDialog {
            val dialog = GameAllianceDispatchConfirmDialog()
            dialog.arguments = bundleOf("KEY_ID" to allianceId, "KEY_NAME" to prizeName, "KEY_OBJECT" to member, "KEY_ATTACH" to prizeType)
            return dialog
        }
    }


    override fun onResume() {
        super.onResume()
        // The width is set here rather than in onCreateView because the dialog's window is only
        // guaranteed to exist by the time the fragment resumes.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
