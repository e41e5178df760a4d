/*
 * Asks the user to confirm leaving an alliance and, on confirmation, sends the quit request to the
 * server. newInstance puts a serializable AllianceInfo into the arguments. onCreate reads it back
 * and closes with a toast when it is absent; otherwise it takes the error handler and repository
 * manager from the app component. onViewCreated then uses the alliance name for the message and
 * the alliance id for the request, so both rely on onCreate having set them. A successful reply
 * opens the join page, posts an AllianceLeave event on EventBus and finishes the host activity,
 * while cancel and close only dismiss.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo
import com.dralania.mokeng.app.event.AllianceLeave
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.FontTextView1

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler

import org.simple.eventbus.EventBus

class GameAllianceLeaveDialog : DialogFragment() {
    private var allianceInfo: AllianceInfo? = null
    /**
     * This and repositoryManager are taken from the app component in onCreate and used only by the
     * confirm button's request. Both stay null when no alliance info was found, because onCreate
     * returns before setting them.
     */
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    companion object {
        @JvmStatic
        fun newInstance(allianceInfo: AllianceInfo) =
                GameAllianceLeaveDialog().apply {
                    // AllianceInfo goes into the bundle as a Serializable, which is why onCreate
                    // reads it with getSerializable under the same key.
                    arguments = bundleOf(
                            "KEY_OBJECT" to allianceInfo
                    )
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // The cast is to a nullable type, so a missing entry yields null and reaches the check
        // below instead of throwing.
        this.allianceInfo = (arguments?.getSerializable("KEY_OBJECT") as AllianceInfo?)
        if (allianceInfo == null) {
            showToast(R.string.no_useful_info)
            dismiss()
            return
        }
        this.errorHandler =
                ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        this.repositoryManager =
                ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_alliance_leave_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.game_close)!!.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<FontTextView1>(R.id.game_alliance_join_success_text)!!.text =
                getString(R.string.congratulations_leave_tips, allianceInfo!!.name)
        requireView().findViewById<FontTextView1>(R.id.game_alliance_dispatch_sure).apply {
            AnimUtils.zoom(this)
        }.setOnClickListener {
            val service = repositoryManager!!.obtainRetrofitService(GameService::class.java)
            // The request is subscribed on the IO scheduler and its result is observed on the main
            // thread, so onNext can safely start navigation and finish the activity.
            // ProgressSubscriber receives the activity and the shared error handler.
            service.gameAllianceQuit(allianceInfo!!.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ProgressSubscriber<Any>(
                            activity, errorHandler
                    ) {
                        // After leaving, open the join page and close the current screen
                        override fun onNext(t: Any) {
                            super.onNext(t)
                            // Navigation uses the activity as its context while it still exists,
                            // and finish comes last. The safe call on activity means a fragment
                            // that is already detached skips the finish instead of crashing.
                            ARouter.getInstance().build("/PAGE/game/alliance/join")
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            EventBus.getDefault().post(AllianceLeave())
                            activity?.finish()
                        }
                    })
        }

        requireView().findViewById<FontTextView1>(R.id.game_alliance_dispatch_cancel).apply {
            AnimUtils.zoom(this)
        }.setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Full width, height fitted to content. This is applied after the window exists,
        // replacing the style's size.
        this.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
