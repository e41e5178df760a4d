/*
 * Asks the user to confirm selling game items at a given price and, on confirmation, calls the
 * sell endpoint. newInstance stores the ids and price in the fragment arguments, and onCreate
 * reads them back and fetches the error handler and repository manager from the app component.
 * onViewCreated shows the price, wires close and cancel to dismiss, and makes confirm run the
 * request. Because the click handler uses repositoryManager, onCreate must have run past its
 * empty-ids check first.
 */
package com.dralania.mokeng.module.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus

/**
 * description: 出售游戏
 */

class GameBoardAlertDialog : DialogFragment() {
    private lateinit var ids: String
    private lateinit var price: String
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    companion object {
        @JvmStatic
        fun newInstance(ids: String, price: String): GameBoardAlertDialog {
            val dialog = GameBoardAlertDialog()
            dialog.arguments = bundleOf("KEY_ID" to ids, "KEY_ATTACH" to price)
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // A missing argument becomes an empty string, and an empty ids closes the dialog before
        // any dependency is fetched.
        ids = arguments?.getString("KEY_ID") ?: ""
        price = arguments?.getString("KEY_ATTACH") ?: ""
        if (ids.isEmpty()) {
            dismiss()
            return
        }
        // errorHandler is later passed to ProgressSubscriber, which receives request failures.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.game_dialog_board_alert, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FontTextView1>(R.id.game_alert_price).text = price
        requireView().findViewById<ImageView>(R.id.game_board_close)
            .setOnClickListener { dismiss() }
        // The confirm and cancel buttons each get the zoom effect before their click listener is
        // set.
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_alert_cancel))
        requireView().findViewById<FontTextView1>(R.id.game_alert_cancel)
            .setOnClickListener { dismiss() }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_alert_sure))
        requireView().findViewById<FontTextView1>(R.id.game_alert_sure).setOnClickListener {
            // The request runs on the io scheduler and is observed on the main thread, so the
            // dialog can be dismissed from onNext; map passes on only the response's result field.
            repositoryManager!!.obtainRetrofitService(GameService::class.java).gameBoardSell(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                    override fun onNext(str: String) {
                        super.onNext(str)
                        // Subscribers receive the server's result string together with the
                        // constant 1.
                        EventBus.getDefault().post(GameEventCloseAllAndRefresh(str, 1))
                        dismiss()
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume because the dialog's window exists by then; the width fills the screen
        // and the height follows the content.
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }
}
