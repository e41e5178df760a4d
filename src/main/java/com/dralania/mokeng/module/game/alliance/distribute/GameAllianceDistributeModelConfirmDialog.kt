/*
 * Second confirmation for the chosen prize distribution mode. newInstance packs the alliance id,
 * mode, prize name, image and prize type into the arguments. onCreate unpacks them and fetches the
 * repository manager and error handler, and onViewCreated wires the buttons. Confirming sends the
 * mode to the server through GameService. On success, leader mode opens the member distribution
 * page and member mode shows a toast; either way the host activity then finishes. Cancel and close
 * only dismiss the dialog and leave the selection screen open.
 */
package com.dralania.mokeng.module.game.alliance.distribute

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
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * 玩家盟-分配模式二次确认Dialog
 */
class GameAllianceDistributeModelConfirmDialog : DialogFragment() {

    /**
     * Set in onCreate and used only when confirm is tapped.
     */
    private var repositoryManager: IRepositoryManager? = null

    private var errorHandler: RxErrorHandler? = null

    private var allianceId: String? = null
    private var prizeName: String? = null
    private var prizeImage: String? = null

    /**
     * 模式类型 [0]盟主 [1]成员
     */
    private var model = 0

    private var prizeType = 0

    companion object {
        @JvmStatic
        fun newInstance(
            allianceId: String,
            model: Int,
            prizeName: String,
            prizeImage: String,
            prizeType: Int
        ): GameAllianceDistributeModelConfirmDialog {
            return GameAllianceDistributeModelConfirmDialog().apply {
                // These argument keys differ from the activity's extras: the mode is stored under
                // KEY_TYPE and the prize type under KEY_ATTACH, so onCreate must read them with
                // the same keys. Example: mode 0 with prize type 3 becomes KEY_TYPE=0 and
                // KEY_ATTACH=3.
                arguments = bundleOf(
                    "KEY_ID" to allianceId,
                    "KEY_TYPE" to model,
                    "KEY_NAME" to prizeName,
                    "KEY_URL" to prizeImage,
                    "KEY_ATTACH" to prizeType,
                )
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        allianceId = arguments?.getString("KEY_ID")
        prizeName = arguments?.getString("KEY_NAME")
        prizeImage = arguments?.getString("KEY_URL")
        // getInt returns 0 for a missing key, and the elvis covers null arguments, so a dialog
        // built without newInstance defaults to leader mode.
        model = arguments?.getInt("KEY_TYPE") ?: 0
        prizeType = arguments?.getInt("KEY_ATTACH") ?: 0
        // The context is available here because onCreate runs after the fragment is attached.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_alliance_distribute_model_confirm_dialog, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any mode other than 0 is labelled as member scramble.
        requireView().findViewById<FontTextView1>(R.id.game_alliance_dispatch_text).text = "当前已选择【${if (model == 0) "盟主分配" else "成员争夺"}】"
        requireView().findViewById<ImageView>(R.id.game_close).setOnClickListener { dismiss() }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_alliance_dispatch_sure))
        requireView().findViewById<FontTextView1>(R.id.game_alliance_dispatch_sure)
            .setOnClickListener {
                // The request runs on the io scheduler and its result arrives on the main thread,
                // because onNext navigates and touches the activity. ProgressSubscriber is given
                // the activity and the error handler.
                repositoryManager!!.obtainRetrofitService(GameService::class.java)
                    .gameAllianceDistributeScramble(allianceId!!, model, prizeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                        override fun onNext(t: Any) {
                            super.onNext(t)
                            if (model == 0) {
                                // Leader mode continues to the member page with the prize data,
                                // and the prize type travels there under KEY_TYPE again.
                                ARouter.getInstance()
                                    .build("/PAGE/game/alliance/distribute/member")
                                    .withString("KEY_ID", allianceId)
                                    .withString("KEY_NAME", prizeName)
                                    .withString("KEY_URL", prizeImage)
                                    .withInt("KEY_TYPE", prizeType)
                                    .navigation(
                                        activity,
                                        LoginNavigationCallbackImpl()
                                    )
                            } else if (model == 1) {
                                showToast("成员争夺模式已开启")
                            }
                            // Finishing the host closes the mode selection screen, so after a
                            // successful submit the user does not return to it.
                            activity?.finish()
                        }
                    })
            }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_alliance_dispatch_cancel))
        requireView().findViewById<FontTextView1>(R.id.game_alliance_dispatch_cancel)
            .setOnClickListener { dismiss() }
    }

    override fun onResume() {
        super.onResume()
        // The size is set here because the dialog's window exists only once the dialog is created;
        // MATCH_PARENT makes it span the screen width while its height wraps the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
