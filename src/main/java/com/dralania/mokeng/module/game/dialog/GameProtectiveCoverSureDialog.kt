/*
 * A confirmation dialog that applies a protective prop to one pit, either by using a prop the user
 * already owns or by buying one and using it. newInstance stores the pit id and the prop in the
 * arguments, and onCreate reads them back. onViewCreated then shows the cost and icon and wires up
 * the buttons. On confirm, one of two GameService calls is sent with the same userPitId/propId
 * map. Success posts GameRefreshDetail on EventBus and closes the dialog.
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
import com.dralania.mokeng.app.data.entity.newversion.GameProp
import com.dralania.mokeng.app.event.GameRefreshDetail
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus

class GameProtectiveCoverSureDialog:DialogFragment() {
    /**
     * Id of the target pit, read from "KEY_ID". Both requests send it as "userPitId".
     */
    private var userPitId: String? = null
    /**
     * The prop read from "KEY_OBJECT". Its myNum decides the displayed cost, the icon and which
     * endpoint is called.
     */
    private var gameProp: GameProp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // These keys must match the ones newInstance writes.
        userPitId = arguments?.getString("KEY_ID")
        gameProp = arguments?.getSerializable("KEY_OBJECT") as GameProp?
        if (userPitId.isNullOrEmpty() || gameProp == null) {
            // If the id is missing or empty, or the prop is missing, the dialog closes at once.
            // The !! accesses in onViewCreated rely on both having been set.
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.game_dialog_protective_cover_sure,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Owning at least one prop (myNum > 0) shows a cost of "1" with the ticket icon. Otherwise
        // the prop's price is shown with the gold icon. For example, myNum 0 and price "50" shows
        // 50 with gold.
        requireView().findViewById<FontTextView1>(R.id.game_investigate_price).text = if (gameProp!!.myNum > 0) {
            "1"
        }else{
            gameProp!!.price
        }
        requireView().findViewById<FontTextView1>(R.id.game_investigate_price).setCompoundDrawablesWithIntrinsicBounds(
            if (gameProp!!.myNum > 0) {
                resources.getDrawable(R.mipmap.game_ic_protect_ticket)
            }else{
                resources.getDrawable(R.mipmap.game_ic_gold)
            },
            null, null, null
        )
        // The label joins the localized buy string directly to the prop's intro text, with no
        // separator.
        requireView().findViewById<FontTextView1>(R.id.game_investigate_text2).text = "${getString(R.string.buy)}${gameProp!!.intro}"
        requireView().findViewById<FontTextView1>(R.id.game_investigate_sure).apply {
            AnimUtils.zoom(this)
        }.setOnClickListener {
            // Use an owned cover if there is one, otherwise buy one and use it
            if (gameProp!!.myNum > 0) {
                // The Retrofit service comes from the app component. The request runs on the IO
                // scheduler and its result is delivered on the main thread.
                ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(GameService::class.java)
                    .gameUse(mutableMapOf<String, Any>("userPitId" to userPitId!!,"propId" to gameProp!!.id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // The response body is discarded, so onNext only signals that the request
                        // emitted a value.
                        true
                    }
                    .subscribe(object :ProgressSubscriber<Boolean>(activity,ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()){
                        override fun onNext(t: Boolean) {
                            super.onNext(t)
                            EventBus.getDefault().post(GameRefreshDetail())
                            // The outer reference is needed because a plain this here would be the
                            // subscriber, not the dialog.
                            this@GameProtectiveCoverSureDialog.dismiss()
                        }
                    })
            }else{
                // The buy-and-use endpoint takes the same parameters and has the same success
                // handling as the use path; only the service method differs.
                ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(GameService::class.java)
                    .gameBuyAndUser(mutableMapOf<String, Any>("userPitId" to userPitId!!,"propId" to gameProp!!.id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        true
                    }
                    .subscribe(object :ProgressSubscriber<Boolean>(activity,ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()){
                        override fun onNext(t: Boolean) {
                            super.onNext(t)
                            EventBus.getDefault().post(GameRefreshDetail())
                            this@GameProtectiveCoverSureDialog.dismiss()
                        }
                    })
            }
        }
        // Cancel and the close icon both just dismiss, without sending any request.
        requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel).apply {
            AnimUtils.zoom(this)
        }.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.game_investigate_close).setOnClickListener {
            dismiss()
        }
    }

    companion object {
        /**
         * Packs the id and prop under the keys that onCreate reads. The prop travels as a
         * Serializable, which matches the getSerializable read.
         */
        @JvmStatic
        fun newInstance(userPitId:String,gameProp: GameProp): GameProtectiveCoverSureDialog {
            return GameProtectiveCoverSureDialog().apply {
                arguments = bundleOf(Pair("KEY_ID",userPitId),
                    Pair("KEY_OBJECT",gameProp)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, this makes the dialog window full width with a height that
        // wraps its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
