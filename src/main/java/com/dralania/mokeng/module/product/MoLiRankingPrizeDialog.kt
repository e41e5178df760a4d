/*
 * Shows ranking prizes in a frameless dialog. newInstance puts the prize list in the fragment
 * arguments, and onCreate reads it back into rankingPrize. onViewCreated then walks that list,
 * makes one layout block visible for each prize type and fills it. onResume widens the dialog
 * window. rankingPrize must be assigned in onCreate before onViewCreated reads it.
 */
package com.dralania.mokeng.module.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.LuckRankingPrize
import com.dralania.mokeng.widget.FontTextView1

class MoLiRankingPrizeDialog : DialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(rankingPrize: List<LuckRankingPrize>): MoLiRankingPrizeDialog =
            MoLiRankingPrizeDialog().apply {
                // The key must match the one read with getSerializable in onCreate.
                arguments = bundleOf("KEY_LIST" to rankingPrize)
            }
    }

    /**
     * Assigned only in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rankingPrize: ArrayList<LuckRankingPrize>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // When there are no arguments or no list under the key, the dialog is dismissed and
        // onCreate returns early without assigning rankingPrize.
        rankingPrize = arguments?.getSerializable("KEY_LIST") as ArrayList<LuckRankingPrize>? ?: run {
            dismiss()
            return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.moli_ranking_prize, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each prize makes the block for its type visible. Types other than 1, 2, 4, 5, 6 and 7
        // change nothing. When two prizes share a type, the later one overwrites the earlier one's
        // image and text in the same block.
        rankingPrize.forEach {
            when (it.type) {
                1 -> {
                    requireView().findViewById<LinearLayout>(R.id.moli_rank_prize_layout1).visibility =
                        View.VISIBLE
                    // The avatar is center-cropped and then given 12dp rounded corners, converted
                    // to pixels by dp2px. The VIP image below gets no transform.
                    GlideArms.with(view.findViewById<ImageView>(R.id.moli_rank_prize_avatar)).load(it.userAvatar)
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                RoundedCorners(dp2px(12))
                            )
                        )
                        .into(view.findViewById(R.id.moli_rank_prize_avatar))
                    GlideArms.with(view.findViewById<ImageView>(R.id.moli_rank_prize_avatar_vip)).load(it.imgUrl)
                        .into(view.findViewById(R.id.moli_rank_prize_avatar_vip))
                    view.findViewById<TextView>(R.id.moli_rank_prize_name1).text = it.name
                }
                2 -> {
                    // Types 2 and 4 only load the prize image and set the name; they use no user
                    // avatar.
                    view.findViewById<LinearLayout>(R.id.moli_rank_prize_layout2).visibility = View.VISIBLE
                    GlideArms.with(view.findViewById<ImageView>(R.id.moli_rank_prize_avatar2)).load(it.imgUrl)
                        .into(view.findViewById(R.id.moli_rank_prize_avatar2))
                    view.findViewById<TextView>(R.id.moli_rank_prize_name2).text = it.name
                }
                4 -> {
                    view.findViewById<LinearLayout>(R.id.moli_rank_prize_layout4).visibility = View.VISIBLE
                    GlideArms.with(view.findViewById<ImageView>(R.id.moli_rank_prize_avatar4)).load(it.imgUrl)
                        .into(view.findViewById(R.id.moli_rank_prize_avatar4))
                    view.findViewById<TextView>(R.id.moli_rank_prize_name4).text = it.name
                }
                5 -> {
                    view.findViewById<ConstraintLayout>(R.id.moli_rank_prize_layout5).visibility = View.VISIBLE
                    // The count shows as "x" followed by num, so num 3 displays "x3".
                    view.findViewById<FontTextView1>(R.id.moli_result_extra_brave_count).text = "x${it.num}"
                    view.findViewById<FontTextView1>(R.id.moli_result_extra_brave_text).text = it.name
                }
                6 -> {
                    view.findViewById<ConstraintLayout>(R.id.moli_rank_prize_layout6).visibility = View.VISIBLE
                    view.findViewById<FontTextView1>(R.id.moli_result_extra_ajatar_count).text = "x${it.num}"
                    view.findViewById<FontTextView1>(R.id.moli_result_extra_ajatar_text).text = it.name
                }
                7 -> {
                    // Type 7 shows block 3 and sets only the count, not the name.
                    view.findViewById<ConstraintLayout>(R.id.moli_rank_prize_layout3).visibility = View.VISIBLE
                    view.findViewById<FontTextView1>(R.id.moli_result_extra_reward_count).text = "x${it.num}"
                }
                else->{}
            }
        }
        // The button's only action is closing the dialog.
        view.findViewById<TextView>(R.id.moli_rank_prize_btn).setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs in onResume because the dialog window exists by then. Width fills the parent and
        // height wraps the content, replacing the style's default size.
        dialog?.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }
}
