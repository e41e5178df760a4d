/*
 * Asks the player to confirm a thief-back action, either for one pit or for the whole thief type,
 * and shows a thief count and an income price taken from the arguments. newInstance packs four
 * values, and onCreate reads them back with fallbacks of null, 0, 0 and false. On confirm, backAll
 * picks gameBackAll or gameThiefBack. Both map the response to its result string. On success they
 * post GameEventCloseAll, then GameThiefBack carrying that result and the count, and then dismiss.
 * On error the dialog stays open.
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
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.event.GameEventCloseAll
import com.dralania.mokeng.app.event.GameThiefBack
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus

class GameThiefBackDialog : DialogFragment() {
    /**
     * Read only by the single-pit request.
     */
    private var pitId: String? = null
    private var thiefIncomePrice = 0
    /**
     * Used in both success handlers, where it is turned into a string for GameThiefBack.
     */
    internal var thiefCount = 0
    private var backAll = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        pitId = arguments?.getString("KEY_ID")
        // Bundle.getInt already returns 0 for a missing key, so the elvis fallback only matters
        // when arguments itself is null.
        thiefIncomePrice = arguments?.getInt("KEY_ATTACH") ?: 0
        thiefCount = arguments?.getInt("KEY_OTHER") ?: 0
        backAll = arguments?.getBoolean("KEY_BOOLEAN") ?: false
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_dialog_thief_back, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, a thiefCount of 3 shows "3". Both fields show the raw numbers, with no
        // formatting.
        requireView().findViewById<FontTextView1>(R.id.game_investigate_count).text = thiefCount.toString()
        requireView().findViewById<FontTextView1>(R.id.game_investigate_price).text = thiefIncomePrice.toString()

        requireView().findViewById<ImageView>(R.id.game_investigate_close).setOnClickListener { dismiss() }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel).setOnClickListener { dismiss() }

        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_sure))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_sure).setOnClickListener {
            // The backAll path calls gameBackAll for the thief type and never reads pitId. The single-pit path
            // requires pitId to be non-null, or the !! throws.
            if (backAll) {
                // Recovers everything of GameCastleType.Thief in one call. The response is reduced
                // to its result string before it reaches onNext.
                ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(GameService::class.java).gameBackAll(GameCastleType.Thief).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { t -> t.result }
                        .subscribe(object : ProgressSubscriber<String>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                            override fun onNext(t: String) {
                                super.onNext(t)
                                // The two events are posted in this order: the close-all signal
                                // first, then the outcome.
                                EventBus.getDefault().post(GameEventCloseAll())
                                // For example, a result of "120" with thiefCount 3 posts
                                // GameThiefBack("120", "3"). That is the same pair of strings
                                // GameThiefBackResultDialog.newInstance takes.
                                EventBus.getDefault().post(GameThiefBack(t, thiefCount.toString()))
                                dismiss()
                            }
                        })
            } else {
                // Same chain as the backAll branch, but scoped to the single pit named by pitId.
                ArmsUtils.obtainAppComponentFromContext(context)
                        .repositoryManager()
                        .obtainRetrofitService(GameService::class.java)
                        .gameThiefBack(pitId!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { t -> t.result }
                        .subscribe(object : ProgressSubscriber<String>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                            override fun onNext(t: String) {
                                super.onNext(t)
                                EventBus.getDefault().post(GameEventCloseAll())
                                EventBus.getDefault().post(GameThiefBack(t, thiefCount.toString()))
                                dismiss()
                            }
                        })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sizing is done after the window exists, giving full width and height that wraps the
        // content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        @JvmStatic
        fun newInstance(pitId: String, thiefIncomePrice: Int, thiefCount: Int, backAll: Boolean = false): GameThiefBackDialog {
            return GameThiefBackDialog().apply {
                arguments = bundleOf("KEY_ID" to pitId, "KEY_ATTACH" to thiefIncomePrice, "KEY_OTHER" to thiefCount, "KEY_BOOLEAN" to backAll)
            }
        }
    }
}
