/*
 * A confirmation dialog for finishing a game action early by sending one service request. It runs
 * in one of two modes. With a price string, it sends gameQuick. With a GameProp, it sends gameUse
 * if the player owns the prop, otherwise gameBuyAndUser. A newInstance factory fills the arguments
 * bundle, onCreate copies the bundle into fields, and onViewCreated binds the views and wires the
 * confirm button. After a successful request the dialog posts a GameQuick event with the type and
 * completeType, then dismisses itself.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameProp
import com.dralania.mokeng.app.event.GameQuick
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView1

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.simple.eventbus.EventBus

class GameQuickSureDialog : DialogFragment() {

    /**
     * Read from KEY_TYPE. Every request and event dereferences it with !!, so the confirm paths
     * assume it was set.
     */
    var type: Long? = null
    /**
     * Picks the action label: 1 gives training, 2 gives treatment, and any other value gives
     * upgrade. It defaults to 0 when the argument is absent.
     */
    var completeType = 0
    private var gameProp: GameProp? = null
    private var price: String? = null
    /**
     * A 0/1 flag for the "don't show" toggle, stored under SP_Game_Quick_Sure when the user
     * confirms.
     */
    var selected = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle)
        // Bundle.getLong returns 0 for a missing key, so type stays null only when no arguments
        // bundle exists.
        type = arguments?.getLong("KEY_TYPE")
        completeType = arguments?.getInt("KEY_ATTACH")?:0
        price = arguments?.getString("KEY_OTHER")
        // Only the GameProp factory sets KEY_OBJECT, so gameProp being null selects price mode
        // below.
        gameProp = arguments?.getSerializable("KEY_OBJECT") as GameProp?
        if (type == null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_quick_sure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.game_quick_sure_close).setOnClickListener { dismiss() }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_quick_sure_sure))
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_quick_sure_cancel))
        requireView().findViewById<FontTextView1>(R.id.game_quick_sure_cancel).setOnClickListener { dismiss() }
        requireView().findViewById<FontTextView1>(R.id.game_quick_sure_price).text = price
        // Price mode always fills the first format argument with 100. Prop mode later fills it
        // with gameProp.action instead.
        requireView().findViewById<FontTextView1>(R.id.game_quick_sure_text2).text = getString(R.string.reduce_time, 100, when (completeType) {
            1 -> getString(R.string.training)
            2 -> getString(R.string.treatment)
            else -> getString(R.string.upgrade)
        })
        requireView().findViewById<LinearLayout>(R.id.game_quick_sure_show_layout).setOnClickListener {
            // Each tap flips the flag: 0 becomes 1 and marks the image selected, and a second tap
            // reverts both.
            selected = if (selected == 0) 1 else 0
            requireView().findViewById<ImageView>(R.id.game_quick_sure_dont_show).isSelected = selected == 1
        }

        // Price mode: the shown price comes straight from KEY_OTHER, and no image is loaded.
        if (null == gameProp) {
            requireView().findViewById<FontTextView1>(R.id.game_quick_sure_sure).setOnClickListener {
                ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                        .obtainRetrofitService(GameService::class.java)
                        .gameQuick(type!!, completeType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { true }
                        .subscribe(object : ProgressSubscriber<Boolean>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                            override fun onNext(t: Boolean) {
                                super.onNext(t)
                                // Here the toggle is stored only after the request succeeds. In
                                // prop mode it is stored before the request is sent.
                                DataHelper.setIntergerSF(this@GameQuickSureDialog.activity, "SP_Game_Quick_Sure",selected)
                                // Price mode always posts 0 as the third value, while prop mode
                                // posts the server result clamped to at least 1.
                                EventBus.getDefault().post(GameQuick(type!!, completeType, 0))
                                dismiss()
                            }
                        })
            }
        } else if (gameProp != null) {
            GlideArms.with(requireView().findViewById<ImageView>(R.id.game_quick_sure_image))
                    .load(gameProp!!.smallImg)
                    .into(requireView().findViewById<ImageView>(R.id.game_quick_sure_image))
            // An owned prop (myNum > 0) shows "1" as its cost; otherwise the prop's own price
            // string is shown.
            requireView().findViewById<FontTextView1>(R.id.game_quick_sure_price).text = if (gameProp!!.myNum > 0) "1" else gameProp!!.price
            requireView().findViewById<FontTextView1>(R.id.game_quick_sure_text2).text = getString(R.string.reduce_time, gameProp!!.action, when (completeType) {
                1 -> getString(R.string.training)
                2 -> getString(R.string.treatment)
                else -> getString(R.string.upgrade)
            })
            requireView().findViewById<FontTextView1>(R.id.game_quick_sure_sure).setOnClickListener {
                DataHelper.setIntergerSF(activity, "SP_Game_Quick_Sure",selected)
                // Owned props go to gameUse, others to gameBuyAndUser. Both requests send the same
                // map of type and propId.
                if (gameProp!!.myNum > 0) {
                    ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                            .obtainRetrofitService(GameService::class.java)
                            .gameUse(mutableMapOf<String, Any>("type" to type!!, "propId" to gameProp!!.id))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .subscribe(object : ProgressSubscriber<Int>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                                override fun onNext(t: Int) {
                                    super.onNext(t)
                                    // Math.max(t, 1) lifts a result of 0 or below to 1. For
                                    // example, t = 0 posts 1 and t = 3 posts 3.
                                    EventBus.getDefault().post(GameQuick(type!!, completeType, Math.max(t, 1)))
                                    dismiss()
                                }
                            })
                } else {
                    ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                            .obtainRetrofitService(GameService::class.java)
                            .gameBuyAndUser(mutableMapOf<String, Any>("type" to type!!, "propId" to gameProp!!.id))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .subscribe(object : ProgressSubscriber<Int>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                                override fun onNext(t: Int) {
                                    super.onNext(t)
                                    // Same event as the owned branch, built from gameBuyAndUser's
                                    // result.
                                    EventBus.getDefault().post(GameQuick(type!!, completeType, Math.max(t, 1)))
                                    dismiss()
                                }
                            })
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The window is sized in onResume because the dialog window exists by then. Width fills
        // the screen and height wraps the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    companion object {

        @JvmStatic
        fun newInstance(type: Long,completeType: Int, price:String) =
                GameQuickSureDialog().apply {
                    // The keys must match those read in onCreate. Because this overload never sets
                    // KEY_OBJECT, the dialog opens in price mode.
                    arguments = bundleOf("KEY_TYPE" to type,"KEY_ATTACH" to completeType, "KEY_OTHER" to price)
                }


        @JvmStatic
        fun newInstance(type: Long,completeType: Int, gameProp: GameProp) =
                GameQuickSureDialog().apply {
                    // This overload puts the GameProp under KEY_OBJECT, which switches
                    // onViewCreated to prop mode. KEY_OTHER is left unset here, and the price text
                    // is filled from the prop instead.
                    arguments = bundleOf("KEY_TYPE" to type,"KEY_ATTACH" to completeType, "KEY_OBJECT" to gameProp)
                }
    }
}
