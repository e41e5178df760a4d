/*
 * Shows the outcome of an alliance prize as a frameless dialog. newInstance stores an
 * AlliancePrizeStatus in the arguments, onCreate reads it back into prizeDetail, and onViewCreated
 * fills the mode label, prize image, winner avatar, name and tips from it. prizeState decides
 * whether the viewer is addressed as the winner. It switches both the title and the visibility of
 * the tips row. The close icon and the bottom button both just dismiss.
 */
package com.dralania.mokeng.module.game.alliance.distribute

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrizeStatus
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.BorderRoundTransformation
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.widget.FontTextView1

import me.jessyan.rxerrorhandler.core.RxErrorHandler

class GameAlliancePrizeResultDialog : DialogFragment() {

    /**
     * Assigned in onCreate from the arguments, and every binding in onViewCreated reads it.
     */
    lateinit var prizeDetail: AlliancePrizeStatus

    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // A missing or null entry does not throw here. The dialog dismisses itself and returns
        // before the app component lookups below.
        prizeDetail = arguments?.getSerializable("KEY_OBJECT") as AlliancePrizeStatus? ?: let {
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.game_alliance_prize_result_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.game_close).setOnClickListener {
            dismiss()
        }

        // prizeType 0 and 1 pick the two named modes. Any other value falls through to the label
        // saying the system distributed the prize at random.
        requireView().findViewById<TextView>(R.id.game_alliance_prize_result_model).text = when (prizeDetail.prizeType) {
            0 -> "分配模式:盟主分配"
            1 -> "分配模式:联盟争夺"
            else -> "分配模式:盟主未选择分配模式，系统已随机分配"
        }

        // The image is first cropped to fill a 180dp square and only then given 16dp rounded
        // corners, so the corners land on the cropped bitmap.
        GlideArms.with(view)
            .load(prizeDetail.bigPrizeImg)
            .apply(RequestOptions().override(dp2px(180)).transform(CenterCrop(), RoundedCorners(dp2px(16))))
            .into(requireView().findViewById(R.id.game_alliance_prize_image))

        // State 5 is the only value that shows the congratulation title. The tips row below is
        // hidden for every other state, so title and tips always agree.
        requireView().findViewById<FontTextView1>(R.id.game_alliance_prize_result_title).text = if (prizeDetail.prizeState == 5) "恭喜你获得本次奖品" else "获奖成员"
        // The avatar is center-cropped before BorderRoundTransformation runs, using the host
        // activity and the dark border colour given here for all corners.
        GlideArms.with(view)
            .load(prizeDetail.prizeUserAvatar)
            .apply(
                RequestOptions().override(dp2px(64))
                    .transform(
                        CenterCrop(), BorderRoundTransformation(
                            activity as Context,
                            dp2px(12),
                            0,
                            dp2px(3),
                            Color.parseColor("#1C1C1E"),
                            BorderRoundTransformation.CORNER_ALL
                        )
                    )
            )
            .into(requireView().findViewById(R.id.game_alliance_prize_winner_avatar))
        requireView().findViewById<ImageView>(R.id.game_alliance_prize_winner_avatar).setOnClickListener {
            PageUtils.jumpUserCenter(activity as Context, prizeDetail.prizeUserId)
        }

        requireView().findViewById<FontTextView1>(R.id.game_alliance_prize_winner_name).text = prizeDetail.prizeUserName
        requireView().findViewById<TextView>(R.id.game_alliance_prize_winner_tips).visibility = if (prizeDetail.prizeState != 5) View.GONE else View.VISIBLE
        AnimUtils.zoom(requireView().findViewById(R.id.game_alliance_prize_result_btn))
        requireView().findViewById<FontTextView1>(R.id.game_alliance_prize_result_btn).setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Set here, once the dialog is showing, so the full width and content height apply to its
        // live window.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        @JvmStatic
        fun newInstance(prizeDetail: AlliancePrizeStatus): GameAlliancePrizeResultDialog {
            return GameAlliancePrizeResultDialog().apply {
                // Uses the same key that onCreate reads with getSerializable, so the status
                // travels as a Serializable.
                arguments = bundleOf("KEY_OBJECT" to prizeDetail)
            }
        }
    }
}
