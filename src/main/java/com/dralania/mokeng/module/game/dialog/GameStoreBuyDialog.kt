/*
 * Shows a confirmation dialog for buying one GameStore item that arrives in the arguments bundle
 * under "KEY_OBJECT". newInstance packs the item, onCreate reads it back, and onViewCreated fills
 * in the price and prompt and wires up the buttons. Confirm sends gameStoreBuy with the item's id
 * on an IO thread. On success, back on the main thread, it shows a toast, posts GameRefreshStore
 * on EventBus and closes. Cancel and close only dismiss.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameStore
import com.dralania.mokeng.app.event.GameRefreshStore
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus

class GameStoreBuyDialog : DialogFragment() {
    private var gameStore: GameStore? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // The cast is to a nullable type, so a missing bundle or key gives null, and the next line
        // then dismisses the dialog.
        gameStore = arguments?.getSerializable("KEY_OBJECT") as GameStore?
        if (gameStore == null) dismiss()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_dialog_protective_cover_sure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FontTextView1>(R.id.game_investigate_price).text = gameStore!!.price
        // Puts the gold icon at the left of the price text, drawn at its intrinsic size.
        requireView().findViewById<FontTextView1>(R.id.game_investigate_price).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_gold), null, null, null)
        // For example, an intro of "Shield" gives the buy string, then "Shield", then a full-width
        // question mark.
        requireView().findViewById<FontTextView1>(R.id.game_investigate_text2).text = getString(R.string.buy) + gameStore!!.intro + "？"
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_sure))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_sure).setOnClickListener {
            // Each tap starts a new request. map { true } throws away the response body, so onNext
            // only signals that the purchase went through. Errors go to ProgressSubscriber with
            // the app's rxErrorHandler instead of onNext, so the dialog stays open when the
            // purchase fails.
            ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(GameService::class.java)
                    .gameStoreBuy(gameStore!!.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { true }
                    .subscribe(object : ProgressSubscriber<Boolean>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                        override fun onNext(t: Boolean) {
                            super.onNext(t)
                            showToast(R.string.buy_success)
                            // Posted before dismiss so that listeners learn the store changed even
                            // though this dialog is going away.
                            EventBus.getDefault().post(GameRefreshStore())
                            dismiss()
                        }
                    })
        }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel).setOnClickListener { dismiss() }
        requireView().findViewById<ImageView>(R.id.game_investigate_close).setOnClickListener { dismiss() }
    }

    override fun onResume() {
        super.onResume()
        // The window exists by onResume, so sizing it here makes the dialog full width and as tall
        // as its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        @JvmStatic
        fun newInstance(gameStore: GameStore): GameStoreBuyDialog {
            return GameStoreBuyDialog().apply {
                arguments = bundleOf("KEY_OBJECT" to gameStore)
            }
        }
    }
}
