/*
 * Shows a frameless dialog with a crystal count and, when it is non-zero, a donated-diamond line,
 * plus a button that routes to the diamond page through a login-checking callback. newInstance
 * packs both strings into the arguments bundle, and onCreate reads them back and takes the error
 * handler and repository manager from the app component. onViewCreated binds the values to the
 * views, and onResume stretches the window to full width.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import kotlinx.android.synthetic.main.game_alliance_crystal_dialog1.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class GameAllianceCrystalDialog1 : DialogFragment() {

    private lateinit var repositoryManager: IRepositoryManager
    private lateinit var errorHandler: RxErrorHandler

    /**
     * Both are read in onCreate, so onViewCreated can use them because the fragment lifecycle runs
     * onCreate first.
     */
    private var count: String? = null
    private var donate: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        count = arguments?.getString("KEY_ATTACH")
        donate = arguments?.getString("KEY_OTHER")
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_alliance_crystal_dialog1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        game_close.setOnClickListener {
            dismiss()
        }
        AnimUtils.zoom(game_alliance_sure)
        game_alliance_sure.setOnClickListener {
            ARouter.getInstance().build("/PAGE/mine/diamond").navigation(activity, LoginNavigationCallbackImpl())
        }
        game_crystal_count.text = count
        // For example, donate "0", "" or null hides the line, while "15" shows it; the text is set
        // in every case, including when the view is hidden.
        game_crystal_count_donate.visibility = if (donate.isNullOrEmpty() || donate == "0") View.GONE else View.VISIBLE
        game_crystal_count_donate.text = "（捐献钻石：${donate}）"
    }

    override fun onResume() {
        super.onResume()
        // The window is sized only once the dialog exists, so the dialog spans the screen width
        // and its height follows the content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        @JvmStatic
        fun newInstance(count: String, donate: String): GameAllianceCrystalDialog1 {
            val dialog = GameAllianceCrystalDialog1()
            // These keys must match the ones onCreate reads; values in the arguments bundle are
            // restored when the fragment is re-created.
            dialog.arguments = bundleOf("KEY_ATTACH" to count, "KEY_OTHER" to donate)
            return dialog
        }
    }
}
