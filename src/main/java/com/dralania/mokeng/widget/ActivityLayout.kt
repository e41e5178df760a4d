/*
 * Shows a ten-milestone progress track. setData fills ten slots of circle, count, name and avatar
 * views from InviteLuckData.luckList, then moves one of two marker views along the track to
 * mlsNum. The slot views are looked up lazily by id after init has inflated the layout, so list
 * index i lines up with luckList[i]. updateIndicator reads mData, which setData stores first, and
 * splits the track so that indicator 1 covers the first five milestones and indicator 2 covers the
 * rest. Taps on the rule button, the invite button and the x5 image report 0, 1 and 2 to the
 * callback passed to setData.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.InviteLuckData
import com.dralania.mokeng.app.dp2px

class ActivityLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the last data passed to setData. updateIndicator reads luckList[0] through luckList[9]
     * from it and returns early while it is still unset.
     */
    lateinit var mData: InviteLuckData

    /**
     * Index i is the count label for milestone i. Lazy delays findViewById until first use,
     * because property initializers run before the init block that inflates the layout, so an
     * eager lookup would find nothing.
     */
    private val countList by lazy {
        mutableListOf<TextView>(
            findViewById(R.id.activity_count_1),
            findViewById(R.id.activity_count_2),
            findViewById(R.id.activity_count_3),
            findViewById(R.id.activity_count_4),
            findViewById(R.id.activity_count_5),
            findViewById(R.id.activity_count_6),
            findViewById(R.id.activity_count_7),
            findViewById(R.id.activity_count_8),
            findViewById(R.id.activity_count_9),
            findViewById(R.id.activity_count_10)
        )

    }
    /**
     * Avatar slot per milestone. setData loads an image here only for entries that have a
     * non-empty avatar URL.
     */
    private val avatarList by lazy {
        mutableListOf<ImageView>(
            findViewById(R.id.activity_avatar_1),
            findViewById(R.id.activity_avatar_2),
            findViewById(R.id.activity_avatar_3),
            findViewById(R.id.activity_avatar_4),
            findViewById(R.id.activity_avatar_5),
            findViewById(R.id.activity_avatar_6),
            findViewById(R.id.activity_avatar_7),
            findViewById(R.id.activity_avatar_8),
            findViewById(R.id.activity_avatar_9),
            findViewById(R.id.activity_avatar_10)
        )

    }
    /**
     * Name slot per milestone, written only alongside an avatar.
     */
    private val nameList by lazy {
        mutableListOf<TextView>(
            findViewById(R.id.activity_name_1),
            findViewById(R.id.activity_name_2),
            findViewById(R.id.activity_name_3),
            findViewById(R.id.activity_name_4),
            findViewById(R.id.activity_name_5),
            findViewById(R.id.activity_name_6),
            findViewById(R.id.activity_name_7),
            findViewById(R.id.activity_name_8),
            findViewById(R.id.activity_name_9),
            findViewById(R.id.activity_name_10)
        )

    }
    /**
     * Milestone dots. setData switches each background between two drawables depending on whether
     * mlsNum has reached that milestone's count.
     */
    private val circleList by lazy {
        mutableListOf<View>(
            findViewById(R.id.activity_circle_1),
            findViewById(R.id.activity_circle_2),
            findViewById(R.id.activity_circle_3),
            findViewById(R.id.activity_circle_4),
            findViewById(R.id.activity_circle_5),
            findViewById(R.id.activity_circle_6),
            findViewById(R.id.activity_circle_7),
            findViewById(R.id.activity_circle_8),
            findViewById(R.id.activity_circle_9),
            findViewById(R.id.activity_circle_10)
        )
    }

    /**
     * Picks which marker shows and where it sits. It re-anchors the visible marker between the two
     * track points around count and sets its horizontal bias to the fraction of that segment
     * already covered, then animates the change. The caller must ensure luckList has at least ten
     * entries.
     */
    private fun updateIndicator(count: Int) {
        // Guards the reads of mData below, since the lateinit field throws if it is read before
        // setData has run.
        if (!::mData.isInitialized) return
        // Both labels get the same text, built from count in a fixed template, so whichever marker
        // is visible shows the current number.
        findViewById<TextView>(R.id.activity_indicator_1_text).text = "第${count}抽"
        findViewById<TextView>(R.id.activity_indicator_2_text).text = "第${count}抽"
        // The fifth milestone's count splits the two markers. For example, if luckList[4].count is
        // 50, a count of 50 shows indicator 1, and 51 hides it and shows indicator 2.
        findViewById<ImageView>(R.id.activity_indicator_1).visibility =
            if (count <= mData.luckList[4].count) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.activity_indicator_1_text).visibility =
            if (count <= mData.luckList[4].count) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.activity_indicator_2).visibility =
            if (count <= mData.luckList[4].count) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.activity_indicator_2_text).visibility =
            if (count <= mData.luckList[4].count) View.GONE else View.VISIBLE
        // Cloning copies the root's current constraints, so applyTo below changes only the
        // indicator anchors set in this block.
        ConstraintSet().apply {
            clone(findViewById<ConstraintLayout>(R.id.rootLayout))
            // Each range ends where the next begins, and when takes the first match, so a count
            // equal to a milestone belongs to the lower segment with bias 1. The ranges are
            // non-empty only if the counts ascend.
            when (count) {
                in 0..mData.luckList[0].count -> {
                    connect(
                        R.id.activity_indicator_1,
                        ConstraintSet.START, R.id.activity_line_1, ConstraintSet.START
                    )
                    connect(
                        R.id.activity_indicator_1,
                        ConstraintSet.END, R.id.activity_circle_1, ConstraintSet.END
                    )
                    // For example, with luckList[0].count 10 and count 4, the bias is 0.4, so the
                    // marker sits 40% of the way along the segment.
                    setHorizontalBias(
                        R.id.activity_indicator_1,
                        count.toFloat() / mData.luckList[0].count
                    )
                }
                in mData.luckList[0].count..mData.luckList[1].count -> {
                    connect(
                        R.id.activity_indicator_1,
                        ConstraintSet.START, R.id.activity_circle_1, ConstraintSet.END
                    )
                    connect(
                        R.id.activity_indicator_1,
                        ConstraintSet.END, R.id.activity_circle_2, ConstraintSet.END
                    )
                    // For example, with counts 10 and 20 and count 15, the bias is (15 - 10) / (20
                    // - 10) = 0.5. toFloat before dividing keeps the fraction from being cut to
                    // zero by integer division.
                    setHorizontalBias(
                        R.id.activity_indicator_1,
                        (count - mData.luckList[0].count).toFloat() /
                                (mData.luckList[1].count - mData.luckList[0].count)
                    )
                }
                in mData.luckList[1].count..mData.luckList[2].count -> {
                    connect(
                        R.id.activity_indicator_1,
                        ConstraintSet.START, R.id.activity_circle_2, ConstraintSet.END
                    )
                    connect(
                        R.id.activity_indicator_1,
                        ConstraintSet.END, R.id.activity_circle_3, ConstraintSet.END
                    )
                    setHorizontalBias(
                        R.id.activity_indicator_1,
                        (count - mData.luckList[1].count).toFloat() /
                                (mData.luckList[2].count - mData.luckList[1].count)
                    )
                }
                in mData.luckList[2].count..mData.luckList[3].count -> {
                    connect(
                        R.id.activity_indicator_1,
                        ConstraintSet.START, R.id.activity_circle_3, ConstraintSet.END
                    )
                    connect(
                        R.id.activity_indicator_1,
                        ConstraintSet.END, R.id.activity_circle_4, ConstraintSet.END
                    )
                    setHorizontalBias(
                        R.id.activity_indicator_1,
                        (count - mData.luckList[2].count).toFloat() /
                                (mData.luckList[3].count - mData.luckList[2].count)
                    )
                }
                in mData.luckList[3].count..mData.luckList[4].count -> {
                    connect(
                        R.id.activity_indicator_1,
                        ConstraintSet.START, R.id.activity_circle_4, ConstraintSet.END
                    )
                    connect(
                        R.id.activity_indicator_1,
                        ConstraintSet.END, R.id.activity_circle_5, ConstraintSet.END
                    )
                    setHorizontalBias(
                        R.id.activity_indicator_1,
                        (count - mData.luckList[3].count).toFloat() /
                                (mData.luckList[4].count - mData.luckList[3].count)
                    )
                }
                in mData.luckList[4].count..mData.luckList[5].count -> {
                    connect(
                        R.id.activity_indicator_2,
                        ConstraintSet.START, R.id.activity_line_2, ConstraintSet.START
                    )
                    connect(
                        R.id.activity_indicator_2,
                        ConstraintSet.END, R.id.activity_circle_6, ConstraintSet.END
                    )
                    // This segment measures from luckList[4].count. A count exactly equal to it
                    // was already taken by the previous branch, so here the bias is always above
                    // zero.
                    setHorizontalBias(
                        R.id.activity_indicator_2,
                        (count - mData.luckList[4].count).toFloat() /
                                (mData.luckList[5].count - mData.luckList[4].count)
                    )
                }
                in mData.luckList[5].count..mData.luckList[6].count -> {
                    connect(
                        R.id.activity_indicator_2,
                        ConstraintSet.START, R.id.activity_circle_6, ConstraintSet.END
                    )
                    connect(
                        R.id.activity_indicator_2,
                        ConstraintSet.END, R.id.activity_circle_7, ConstraintSet.END
                    )
                    setHorizontalBias(
                        R.id.activity_indicator_2,
                        (count - mData.luckList[5].count).toFloat() / (mData.luckList[6].count
                                - mData.luckList[5].count)
                    )
                }
                in mData.luckList[6].count..mData.luckList[7].count -> {
                    connect(
                        R.id.activity_indicator_2,
                        ConstraintSet.START, R.id.activity_circle_7, ConstraintSet.END
                    )
                    connect(
                        R.id.activity_indicator_2,
                        ConstraintSet.END, R.id.activity_circle_8, ConstraintSet.END
                    )
                    setHorizontalBias(
                        R.id.activity_indicator_2,
                        (count - mData.luckList[6].count).toFloat() / (mData.luckList[7].count
                                - mData.luckList[6].count)
                    )
                }
                in mData.luckList[7].count..mData.luckList[8].count -> {
                    connect(
                        R.id.activity_indicator_2,
                        ConstraintSet.START, R.id.activity_circle_8, ConstraintSet.END
                    )
                    connect(
                        R.id.activity_indicator_2,
                        ConstraintSet.END, R.id.activity_circle_9, ConstraintSet.END
                    )
                    setHorizontalBias(
                        R.id.activity_indicator_2,
                        (count - mData.luckList[7].count).toFloat() / (mData.luckList[8].count
                                - mData.luckList[7].count)
                    )
                }
                in mData.luckList[8].count..mData.luckList[9].count -> {
                    connect(
                        R.id.activity_indicator_2,
                        ConstraintSet.START, R.id.activity_circle_9, ConstraintSet.END
                    )
                    connect(
                        R.id.activity_indicator_2,
                        ConstraintSet.END, R.id.activity_circle_10, ConstraintSet.END
                    )
                    setHorizontalBias(
                        R.id.activity_indicator_2,
                        (count - mData.luckList[8].count).toFloat() / (mData.luckList[9].count
                                - mData.luckList[8].count)
                    )
                }
                else -> {
                    connect(
                        R.id.activity_indicator_2,
                        ConstraintSet.START, R.id.activity_circle_10, ConstraintSet.END
                    )
                    connect(
                        R.id.activity_indicator_2,
                        ConstraintSet.END, R.id.activity_line_2, ConstraintSet.END
                    )
                    setHorizontalBias(
                        R.id.activity_indicator_2,
                        0.5f
                    )
                }
            }

            // The transition must begin before applyTo, so it records the old positions and
            // animates the marker to the new ones. In the reverse order the jump would not be
            // animated.
            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.rootLayout))
            applyTo(findViewById<ConstraintLayout>(R.id.rootLayout))
        }

    }

    /**
     * Inflates the layout into this view, so every findViewById in this class searches its
     * children.
     */
    init {
        inflate(context, R.layout.weight_activity_layout, this)

        // This empty listener is only a placeholder. setData replaces it with one that forwards to
        // the callback.
        findViewById<TextView>(R.id.activity_rule_btn).setOnClickListener { }
    }

    /**
     * Binds data and callback. Calling it again replaces the stored data and all three click
     * listeners, so only the latest callback receives taps.
     */
    fun setData(data: InviteLuckData, callback: (type: Int) -> Unit) {
        mData = data
        // The marker walks the ten milestones, so it moves only when all ten are there.
        if (data.luckList.size >= 10) updateIndicator(data.mlsNum)
        // The rule text and the x5 image's visibility come straight from data. The image shows
        // only when cckDoubleRole is exactly 1.
        findViewById<TextView>(R.id.activity_rule).text = data.rule
        findViewById<ImageView>(R.id.mall_news_item_x5).isVisible = data.cckDoubleRole == 1
        // The view lists hold ten entries, so a luckList longer than ten throws at index 10. Slots
        // beyond a shorter list keep whatever they showed before.
        data.luckList.forEachIndexed { index, inviteLuckCount ->
            circleList[index].setBackgroundResource(
                if (data.mlsNum >= inviteLuckCount.count) {
                    R.drawable.shape_circle_f9b12c
                } else {
                    R.drawable.shape_circle_34e6fe
                }
            )
            countList[index].text = inviteLuckCount.count.toString()

            // Entries without an avatar leave the name and image untouched, so a previous
            // binding's content stays in place.
            if (!inviteLuckCount.userAvatar.isNullOrEmpty()) {
                nameList[index].text = inviteLuckCount.userName
                // The image is requested at dp2px(34) and center-cropped, then rounded with a
                // dp2px(6) radius. Each new load targets the same ImageView, so it takes the place
                // of any earlier request for that view.
                GlideArms.with(context)
                    .load(inviteLuckCount.userAvatar)
                    .apply(
                        RequestOptions().override(dp2px(34))
                            .transform(CenterCrop(), RoundedCorners(dp2px(6)))
                    )
                    .into(avatarList[index])
            }
        }
        // Each tap passes the fixed code 0 for rules, 1 for invite or 2 for the x5 image, and the
        // caller branches on that number.
        findViewById<TextView>(R.id.activity_rule_btn).setOnClickListener {
            callback.invoke(
                0
            )
        }
        findViewById<FontTextView1>(R.id.activity_invite_btn).setOnClickListener {
            callback.invoke(
                1
            )
        }

        findViewById<ImageView>(R.id.mall_news_item_x5).setOnClickListener {
            callback.invoke(
                2
            )
        }


    }

}
