/*
 * Asks the player to confirm a recall and, once confirmed, sends a gameBackAll request for the
 * Bouncer castle type. The count text passed to newInstance is shown in the price view. After the
 * request succeeds, that same text is forwarded unchanged in a GameDemolitionBack event, and then
 * the dialog closes. The close and cancel buttons only dismiss.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.event.GameDemolitionBack
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus

class GameDemolitionBackDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(count: String): GameDemolitionBackDialog {
            val fragment = GameDemolitionBackDialog()
            fragment.arguments = bundleOf(
                "KEY_ATTACH" to count
            )
            return fragment
        }
    }

    /**
     * Display text only. It is shown as given and never parsed as a number.
     */
    private var count: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        count = arguments?.getString("KEY_ATTACH")
        // Null or empty text closes the dialog straight away.
        if (count.isNullOrEmpty()) {
            dismiss()
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_demolition_back, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FontTextView1>(R.id.game_investigate_price).text = count
        requireView().findViewById<ImageView>(R.id.game_investigate_close).setOnClickListener { dismiss() }
        // The cancel and sure buttons get the same zoom animation before their click handlers are
        // set.
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel).setOnClickListener { dismiss() }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_sure))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_sure).setOnClickListener {
            // The request type matches the type carried in the success event below.
            ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(GameService::class.java)
                .gameBackAll(GameCastleType.Bouncer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .subscribe(object : ProgressSubscriber<String>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        // The event carries the count text given to this dialog, not the server
                        // result. The empty fallback only satisfies the nullable type, since
                        // onCreate has already rejected empty text.
                        EventBus.getDefault().post(GameDemolitionBack(GameCastleType.Bouncer, count ?: ""))
                        dismiss()
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
        // Same full-width, content-height window sizing as the cure dialog.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
