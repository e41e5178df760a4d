/*
 * Shows an alliance introduction in a borderless dialog that is read-only by default and can edit
 * and save the text when opened in update mode. newInstance packs the alliance id, the current
 * intro and the update flag into arguments, and onCreate reads them back before the view exists.
 * onViewCreated fills the edit field and sets the submit label and behaviour from the flag. In
 * update mode, submit sends the id and edited text to the server; on success it shows a toast,
 * broadcasts the new intro on the "TAG_Alliance" event tag, and closes.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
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
import com.dralania.mokeng.app.event.Alliance
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontEditView
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus

class GameAllianceIntroDialog : DialogFragment() {
    private var id: String? = null
    private var intro: String? = null
    /**
     * When false, the edit field is disabled and the submit button only closes the dialog.
     */
    private var update: Boolean = false
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        id = arguments?.getString("KEY_ID")
        intro = arguments?.getString("KEY_OTHER")
        update = arguments?.getBoolean("KEY_BOOLEAN") ?: false
        // Without an id, nothing can be saved, so the dialog closes at once and the error handler
        // and repository manager are never fetched.
        if (id.isNullOrEmpty()) {
            this.dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_alliance_intro_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null intro leaves the field with whatever text the layout gives it.
        intro?.let {
            view.findViewById<FontEditView>(R.id.game_alliance_intro_edit).setText(it)
        }
        view.findViewById<FontEditView>(R.id.game_alliance_intro_edit).isEnabled = update
        // The label differs between the two modes, and the button gets the zoom animation below in
        // both.
        view.findViewById<FontTextView1>(R.id.game_alliance_intro_submit).text = if (update) "确认修改" else "确认"
        AnimUtils.zoom(view.findViewById<FontTextView1>(R.id.game_alliance_intro_submit))
        view.findViewById<FontTextView1>(R.id.game_alliance_intro_submit).setOnClickListener {
            if (!update) {
                this.dismiss()
                return@setOnClickListener
            }
            // The text is read when the button is clicked, so it holds the user's edits rather
            // than the intro passed in.
            val s = view.findViewById<FontEditView>(R.id.game_alliance_intro_edit).text.toString()
            // The empty-id case has already dismissed in onCreate, so this guard only covers a
            // null id.
            id?.let {
                repositoryManager!!.obtainRetrofitService(GameService::class.java)
                        .gameAllianceIntro(it, s)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                            override fun onNext(t: Any) {
                                super.onNext(t)
                                showToast(R.string.update_success)
                                // The same string that was sent is posted, so listeners on
                                // "TAG_Alliance" receive the saved intro without fetching it
                                // again.
                                EventBus.getDefault().post(Alliance(s), "TAG_Alliance")
                                this@GameAllianceIntroDialog.dismiss()
                            }
                        })
            }
        }
        view.findViewById<ImageView>(R.id.game_close).setOnClickListener {
            this.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        // Stretches the dialog to full screen width with height fitted to content; this runs after
        // the dialog window exists.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        @JvmStatic
        fun newInstance(id: String?, intro: String?, update: Boolean) = GameAllianceIntroDialog().apply {
            // Keys must match the ones read in onCreate, and the arguments survive the fragment
            // being recreated.
            arguments = bundleOf("KEY_ID" to id, "KEY_OTHER" to intro, "KEY_BOOLEAN" to update)
        }
    }
}
