/*
 * Shows a dialog that offers to finish a timed game task early, either by paying coins or by using
 * or buying one of two props fetched from the server. newInstance packs the inputs into arguments,
 * and onCreate reads them back. onViewCreated then styles the view for completeType, computes the
 * coin price, wires the three buttons and requests the prop list, which fills mPropList. Each
 * button either opens GameQuickSureDialog, when the "SP_Game_Quick_Sure" preference is not 1, or
 * calls GameService directly and then posts a GameQuick event and dismisses. The dialog also
 * listens for GameQuick events on EventBus and closes on any of them.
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
import com.dralania.mokeng.app.data.entity.newversion.GameConfig
import com.dralania.mokeng.app.data.entity.newversion.GameProp
import com.dralania.mokeng.app.event.GameQuick
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.game.GameConfigUtils
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class GameQuickDialog : DialogFragment() {

	/**
	 * Selects the case: 1 is training, 2 is treatment, and any other value takes the upgrade
	 * branch. The same value picks the prop category and is sent in every request and GameQuick
	 * event.
	 */
	internal var completeType: Int = 0
	/**
	 * 设置剩余时间
	 */
	private var leftTime: Long = 0
	/**
	 * 设置剩余数量
	 */
	private var count: Int = 0
	/**
	 * Its type is sent in every request, and its quick-coin rate sets the coin price.
	 */
	internal var gameConfig: GameConfig? = null

	/**
	 * Filled only by the prop list response. Only indices 0 and 1 are read, so both prop click
	 * handlers return early until at least two props have arrived.
	 */
	private val mPropList: MutableList<GameProp> by lazy { mutableListOf<GameProp>() }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
		// These keys must match the ones written in newInstance. Missing arguments fall back to 0.
		completeType = arguments?.getInt("KEY_TYPE") ?: 0
		leftTime = arguments?.getLong("KEY_ATTACH") ?: 0
		gameConfig = arguments?.getSerializable("KEY_OBJECT") as GameConfig?
		count = arguments?.getInt("KEY_OTHER") ?: 0
		// Without a config or any remaining time there is nothing to price. Returning here skips
		// the EventBus registration below.
		if (gameConfig == null || leftTime == 0L) {
			dismiss()
			return
		}
		// Registration lets showDialog close this dialog whenever any GameQuick event is posted.
		EventBus.getDefault().register(this)
	}

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.game_dialog_quick, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		this.view!!.findViewById<ImageView>(R.id.game_quick_close).setOnClickListener { dismiss() }
		// For 1 and 2 the count line shows count and the second line shows the time left.
		// Otherwise the count line shows the time and the second line is hidden. leftTime is
		// multiplied by 1000 before formatting, so 90 becomes 90000.
		when (completeType) {
			1 ->  {
				//训练
				this.view!!.findViewById<FontTextView1>(R.id.game_quick_title).text =
					this.getString(R.string.accelerate_training)
				this.view!!.findViewById<FontTextView1>(R.id.game_quick_count).text =
					this.getString(R.string.training_count) + "：" + count
				this.view!!.findViewById<FontTextView1>(R.id.game_quick_left).text =
					this.getString(R.string.left_time) + "：" + TimeUtils.formatTime(leftTime * 1000)
				this.view!!.findViewById<LinearLayout>(R.id.game_quick_sure)
					.setBackgroundDrawable(this.resources.getDrawable(R.drawable.game_btn_red))
				this.view!!.findViewById<LinearLayout>(R.id.game_quick_btn1_layout).setBackgroundDrawable(
					this.resources.getDrawable(R.drawable.game_btn_red)
				)

				this.view!!.findViewById<LinearLayout>(R.id.game_quick_btn2_layout).setBackgroundDrawable(
					this.resources.getDrawable(R.drawable.game_btn_red)
				)
			}
			2 -> {
				//护理
				this.view!!.findViewById<FontTextView1>(R.id.game_quick_title).text =
					this.getString(R.string.accelerate_treatment)
				this.view!!.findViewById<FontTextView1>(R.id.game_quick_count).text =
					this.getString(R.string.treatment_count) + "：" + count
				this.view!!.findViewById<FontTextView1>(R.id.game_quick_left).text =
					this.getString(R.string.left_time) + "：" + TimeUtils.formatTime(leftTime * 1000)
				this.view!!.findViewById<LinearLayout>(R.id.game_quick_sure)
					.setBackgroundDrawable(this.resources.getDrawable(R.drawable.game_btn_green))
				this.view!!.findViewById<LinearLayout>(R.id.game_quick_btn1_layout).setBackgroundDrawable(
					this.resources.getDrawable(R.drawable.game_btn_green)
				)
				this.view!!.findViewById<LinearLayout>(R.id.game_quick_btn2_layout).setBackgroundDrawable(
					this.resources.getDrawable(R.drawable.game_btn_green)
				)
			}
			else -> {
				//建造
				this.view!!.findViewById<FontTextView1>(R.id.game_quick_title).text =
					this.getString(R.string.accelerate_upgrade)
				this.view!!.findViewById<FontTextView1>(R.id.game_quick_count).text =
					this.getString(R.string.left_time) + "：" + TimeUtils.formatTime(leftTime * 1000)
				this.view!!.findViewById<FontTextView1>(R.id.game_quick_left).visibility =
					View.GONE
				this.view!!.findViewById<LinearLayout>(R.id.game_quick_sure)
					.setBackgroundDrawable(this.resources.getDrawable(R.drawable.game_btn_blue))
				this.view!!.findViewById<LinearLayout>(R.id.game_quick_btn1_layout).setBackgroundDrawable(
					this.resources.getDrawable(R.drawable.game_btn_blue)
				)
				this.view!!.findViewById<LinearLayout>(R.id.game_quick_btn2_layout).setBackgroundDrawable(
					this.resources.getDrawable(R.drawable.game_btn_blue)
				)
			}
		}

		// Applies the same zoom animation to all three action buttons.
		AnimUtils.zoom(this.view!!.findViewById(R.id.game_quick_sure))
		AnimUtils.zoom(this.view!!.findViewById(R.id.game_quick_btn1_layout))
		AnimUtils.zoom(this.view!!.findViewById(R.id.game_quick_btn2_layout))

		// The price is the per-unit rate string parsed as a Long, times leftTime. For example,
		// rate "2" and leftTime 90 give "180". A non-numeric rate makes parseLong throw
		// NumberFormatException.
		this.view!!.findViewById<FontTextView1>(R.id.game_quick_price).setText(
			(java.lang.Long.parseLong(
				GameConfigUtils.getTrainQuickCoin(
					gameConfig!!
				)
			) * leftTime).toString()
		)

		// The first prop button. It first asks for confirmation, then uses the prop if one is
		// owned, otherwise buys and uses it.
		this.view!!.findViewById<LinearLayout>(R.id.game_quick_btn1_layout).setOnClickListener {
			if (mPropList.size < 2) {
				return@setOnClickListener
			}
			// Unless the preference holds 1, the choice goes to GameQuickSureDialog with this
			// prop, and nothing is requested here.
			if (DataHelper.getIntergerSF(activity, "SP_Game_Quick_Sure") != 1) {
				GameQuickSureDialog.newInstance(gameConfig!!.type, completeType, mPropList[0])
					.show(childFragmentManager, GameQuickSureDialog::class.simpleName)
				return@setOnClickListener
			}
			// An owned prop goes through gameUse; otherwise gameBuyAndUser charges for it. Both
			// paths post the server result clamped to at least 1, so 0 or -3 is posted as 1.
			if (mPropList[0].myNum > 0) {
				val mGameService = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
					.obtainRetrofitService(GameService::class.java)
				mGameService.gameUse(
					mutableMapOf<String, Any>(
						"type" to gameConfig!!.type,
						"propId" to mPropList[0].id
					)
				)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.map { it.result }
					.subscribe(object : ProgressSubscriber<Int>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
						override fun onNext(integer: Int) {
							super.onNext(integer)
							EventBus.getDefault().post(GameQuick(gameConfig!!.type, completeType, Math.max(integer, 1)))
							dismiss()
						}
					})
			} else {
				val mGameService = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
					.obtainRetrofitService(GameService::class.java)
				mGameService.gameBuyAndUser(
					mutableMapOf<String, Any>(
						"type" to gameConfig!!.type,
						"propId" to mPropList[0].id
					)
				)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.map { it.result }
					.subscribe(object : ProgressSubscriber<Int>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
						override fun onNext(integer: Int) {
							super.onNext(integer)
							EventBus.getDefault().post(GameQuick(gameConfig!!.type, completeType, Math.max(integer, 1)))
							dismiss()
						}
					})
			}

		}

		// Same flow as the first prop button, but for the prop at index 1.
		this.view!!.findViewById<LinearLayout>(R.id.game_quick_btn2_layout).setOnClickListener {
			if (mPropList.size < 2) {
				return@setOnClickListener
			}
			if (DataHelper.getIntergerSF(activity, "SP_Game_Quick_Sure") != 1) {
				GameQuickSureDialog.newInstance(gameConfig!!.type, completeType, mPropList[1])
					.show(childFragmentManager, GameQuickSureDialog::class.simpleName)
				return@setOnClickListener
			}
			if (mPropList[1].myNum > 0) {
				val mGameService = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
					.obtainRetrofitService(GameService::class.java)
				mGameService.gameUse(
					mutableMapOf<String, Any>(
						"type" to gameConfig!!.type,
						"propId" to mPropList[1].id
					)
				)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.map { it.result }
					.subscribe(object : ProgressSubscriber<Int>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
						override fun onNext(integer: Int) {
							super.onNext(integer)
							EventBus.getDefault().post(GameQuick(gameConfig!!.type, completeType, Math.max(integer, 1)))
							dismiss()
						}
					})
			} else {
				val mGameService = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
					.obtainRetrofitService(GameService::class.java)
				mGameService.gameBuyAndUser(
					mutableMapOf<String, Any>(
						"type" to gameConfig!!.type,
						"propId" to mPropList[1].id
					)
				)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.map { it.result }
					.subscribe(object : ProgressSubscriber<Int>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
						override fun onNext(integer: Int) {
							super.onNext(integer)
							EventBus.getDefault().post(GameQuick(gameConfig!!.type, completeType, Math.max(integer, 1)))
							dismiss()
						}
					})
			}
		}

		// The coin button. The confirmation dialog receives the price exactly as displayed, taken
		// from the text view rather than recomputed.
		this.view!!.findViewById<LinearLayout>(R.id.game_quick_sure).setOnClickListener {
			if (DataHelper.getIntergerSF(activity, "SP_Game_Quick_Sure") != 1) {
				GameQuickSureDialog.newInstance(
					gameConfig!!.type,
					completeType,
					this.view!!.findViewById<FontTextView1>(R.id.game_quick_price).text.toString()
				)
					.show(childFragmentManager, GameQuickSureDialog::class.simpleName)

				return@setOnClickListener
			}
			val mGameService = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
				.obtainRetrofitService(GameService::class.java)
			// The response body is ignored and mapped to true. The event then carries 0 as its
			// third value, unlike the prop paths, which always post at least 1.
			mGameService.gameQuick(gameConfig!!.type, completeType)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map { true }
				.subscribe(object : ProgressSubscriber<Boolean>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
					override fun onNext(aBoolean: Boolean) {
						super.onNext(aBoolean)
						EventBus.getDefault().post(GameQuick(gameConfig!!.type, completeType, 0))
						dismiss()
					}
				})
		}

		// Fetches the props for the category that matches completeType, using the mapping in the
		// comment below.
		val mGameService = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
				.obtainRetrofitService(GameService::class.java)
		// 道具类型：训练 2，护理 3，其他 1
		mGameService.gamePropList(
				when (completeType) {
					1 -> {
						2
					}
					2 -> {
						3
					}
					else -> {
						1
					}
				}
		)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map { it.result }
				.subscribe(object :
						ProgressSubscriber<List<GameProp>>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
					override fun onNext(propList: List<GameProp>) {
						super.onNext(propList)
						// With fewer than two props the card stays hidden and mPropList keeps its
						// old contents. The view check covers a response that arrives after the
						// view is gone.
						if (propList.size < 2 || this@GameQuickDialog.view == null) {
							return
						}

						view!!.findViewById<LinearLayout>(R.id.game_quick_card).visibility = View.VISIBLE

						// Clearing before adding replaces the previous list instead of appending
						// to it.
						mPropList.clear()
						mPropList.addAll(propList)
						this@GameQuickDialog.view!!.findViewById<FontTextView1>(R.id.game_quick_text1).text =
								propList[0].intro
						this@GameQuickDialog.view!!.findViewById<FontTextView1>(R.id.game_quick_text2).text =
								propList[1].intro
						// The button shows the owned count when positive, otherwise the prop's
						// price string.
						this@GameQuickDialog.view!!.findViewById<FontTextView1>(R.id.game_quick_btn1).text =
								if (propList[0].myNum > 0) propList[0].myNum.toString() else propList[0].price
						GlideArms.with(this@GameQuickDialog.view!!.findViewById<ImageView>(R.id.game_quick_image1))
								.load(propList[0].smallImg)
								.into(this@GameQuickDialog.view!!.findViewById(R.id.game_quick_image1))
						this@GameQuickDialog.view!!.findViewById<FontTextView1>(R.id.game_quick_btn2).text =
								if (propList[1].myNum > 0) propList[1].myNum.toString() else propList[1].price
						GlideArms.with(this@GameQuickDialog.view!!.findViewById<ImageView>(R.id.game_quick_image1))
								.load(propList[1].smallImg)
								.into(this@GameQuickDialog.view!!.findViewById(R.id.game_quick_image2))
					}
				})

	}

	/**
	 * The window size is set here rather than in onCreateView because the dialog window is used
	 * only once the dialog is running. This keeps the dialog full width and as tall as its
	 * content.
	 */
	override fun onResume() {
		super.onResume()
		if (dialog != null && dialog!!.window != null) {
			dialog!!.window!!.setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			)
		}
	}

	/**
	 * Undoes the registration made in onCreate.
	 */
	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
	}

	/**
	 * Any GameQuick event closes the dialog, whatever its fields. The state-loss variant still
	 * dismisses when the event arrives after the host has saved its state.
	 */
	@Subscriber
	fun showDialog(info: GameQuick) {
		dismissAllowingStateLoss()
	}

	companion object {

		@JvmStatic
		fun newInstance(leftTime: Long, completeType: Int, gameConfig: GameConfig, count: Int? = 0): GameQuickDialog {
			val dialog = GameQuickDialog()
			dialog.arguments = bundleOf("KEY_TYPE" to completeType, "KEY_OTHER" to count, "KEY_ATTACH" to leftTime,
				"KEY_OBJECT" to gameConfig)
			return dialog
		}

	}
}
