/*
 * Shows an upgrade dialog for one game item passed in through `newInstance`. `onCreate` reads that
 * item back from the arguments and registers with the event bus. `onViewCreated` draws swatches
 * for the current and next level and the cover picture. It then fetches a list of boards for the
 * item's `userPitId` and shows them in a horizontal single-choice list. The confirm button opens
 * `GameBoardPick1Dialog` with the chosen board. A `GameEventCloseAllAndRefresh` event closes the
 * dialog, and `onDestroy` drops the bus registration.
 */
package com.dralania.mokeng.module.game

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.BoardDetail
import com.dralania.mokeng.app.data.entity.newversion.GameDetailLite
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.module.game.adapter.GameUpgradeAdapter
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class GameUpgradeDialog : DialogFragment() {

    private var mDetail: GameDetailLite? = null
    /**
     * The adapter is built over this same list instance, so later updates clear and refill it in
     * place and then notify the adapter.
     */
    private val mList: MutableList<BoardDetail> by lazy { mutableListOf<BoardDetail>() }
    private val mAdapter: GameUpgradeAdapter by lazy { GameUpgradeAdapter(mList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // A missing argument leaves `mDetail` null, and the dialog dismisses itself before it
        // registers on the bus.
        mDetail = arguments?.getSerializable(KEY_OBJECT) as GameDetailLite?
        if (mDetail == null) {
            dismiss()
            return
        }
        // This registration is undone in `onDestroy`, and it lets `updateUI` receive close-all
        // events.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.game_dialog_upgrade, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.game_upgrade_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<RecyclerView>(R.id.game_upgrade_pick).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.game_upgrade_pick).addItemDecoration(
            HorizontalSpacingItemDecoration(dp2px(8), true)
        )
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.game_upgrade_pick))
        mAdapter.setEmptyView(ArmsUtils.inflate(activity, R.layout.game_upgrade_item_empty))
        // Tapping a row rewrites every item's flag so that only the tapped position stays
        // selected. The button is enabled because a choice now exists.
        mAdapter.setOnItemClickListener { _, _, position ->
            mList.forEachIndexed { index, detail ->
                detail.selected = index == position
            }
            mAdapter.notifyDataSetChanged()
            requireView().findViewById<FontTextView1>(R.id.game_upgrade_btn).isEnabled = true
        }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_upgrade_btn))
        requireView().findViewById<FontTextView1>(R.id.game_upgrade_btn).setOnClickListener {
            // Only the first selected board is passed on. If nothing is selected, the tap does
            // nothing.
            mList.forEach {
                if (it.selected) {
                    val dialog = GameBoardPick1Dialog.newInstance(mDetail!!.userPitId, it)
                    dialog.show(childFragmentManager, GameBoardPick1Dialog::class.simpleName)
                    return@setOnClickListener
                }
            }
        }
        // All three image loads are skipped when the fragment has no context.
        context?.also { context ->
            GlideArms.with(context).load(ColorDrawable(resources.getColor(color[mDetail!!.l]))).apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(dp2px(8))
                    )
            ).into(
                requireView().findViewById<ImageView>(R.id.game_upgrade_before_level)
            )
            // The next level's colour is the entry one past the current level. For example, level
            // 0 shows white before and blue after. With seven entries, this needs `l` from 0 to 5.
            GlideArms.with(context).load(ColorDrawable(resources.getColor(color[mDetail!!.l + 1])))
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCorners(dp2px(8))
                        )
                ).into(
                    requireView().findViewById<ImageView>(R.id.game_upgrade_after_level)
                )
            // The cover is sized to 93dp and cropped with 12dp corners, while the level swatches
            // use 8dp corners.
            GlideArms.with(context).load(mDetail!!.coverPic).apply(
                RequestOptions()
                    .override(dp2px(93))
                    .transform(
                        CenterCrop(),
                        RoundedCorners(dp2px(12))
                    )
            ).into(
                requireView().findViewById<ImageView>(R.id.game_upgrade_pic)
            )
        }
        // The board list is requested on the IO scheduler and delivered on the main thread. Only
        // the response's `result` list is used.
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(GameService::class.java).gameSecondary(mDetail!!.userPitId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map { it.result }.map {
                // The first board is preselected so the button can be used at once. An empty list
                // leaves nothing selected.
                if (it.size > 0) {
                    it[0].selected = true
                }
                it
            }.subscribe(object : ProgressSubscriber<List<BoardDetail>>(
                activity,
                ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
            ) {
                override fun onNext(t: List<BoardDetail>) {
                    super.onNext(t)
                    // `view` is read with a null check because the response can arrive after the
                    // view is gone. An empty result disables the button.
                    view?.findViewById<FontTextView1>(R.id.game_upgrade_btn)?.isEnabled =
                        t.size > 0
                    // The list is refilled in place so the adapter keeps seeing the same instance.
                    mList.clear()
                    mList.addAll(t)
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

    // Level colours, indexed by the detail's level
    private val color by lazy {
        // The colours are indexed 0 to 6, so level `l` picks entry `l`.
        arrayOf(
            R.color.game_level_white, R.color.game_level_blue, R.color.game_level_green,
            R.color.game_level_red, R.color.game_level_purple,
            R.color.game_level_orange, R.color.game_level_yellow
        )
    }

    /**
     * The window is stretched to full screen here, in `onResume`, where the dialog's window is in
     * use.
     */
    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * `dismissAllowingStateLoss` lets the event close the dialog even after its state has been
     * saved.
     */
    @Subscriber
    fun updateUI(event: GameEventCloseAllAndRefresh) {
        this.dismissAllowingStateLoss()
    }

    companion object {
        private const val KEY_OBJECT = "KEY_OBJECT"

        /**
         * The detail is stored under `KEY_OBJECT`, and `onCreate` reads it back as a Serializable.
         */
        @JvmStatic
        fun newInstance(detail: GameDetailLite): GameUpgradeDialog =
            GameUpgradeDialog().apply {
                arguments = bundleOf(
                    KEY_OBJECT to detail
                )
            }
    }
}
