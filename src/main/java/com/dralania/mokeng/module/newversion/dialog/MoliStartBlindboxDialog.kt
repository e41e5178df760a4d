/*
 * Dialog that shows a blind box's purchase options and hands the chosen one to the hosting
 * activity. The MoLiBuyInfo passed to newInstance is read back in onCreate. onViewCreated shows
 * its cover image and fills one list with draw options for 1, 5 and 10 draws, priced in currency
 * and also in diamonds when isDiamond is 1. The adapter and the grid span lookup both read that
 * same list. Tapping an option calls buyButtonClick on the host, after a confirmation step for
 * diamond options, and then closes the dialog.
 */
package com.dralania.mokeng.module.newversion.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckBuyInfo
import com.dralania.mokeng.app.data.entity.MoLiBuyInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.newversion.MKLuckyListActivity
import com.dralania.mokeng.module.newversion.adapter.MoLiBuySkuAdapter
import com.dralania.mokeng.module.product.BountyMKActivity
import com.zbc.mwkdialog.MessageDialog
import java.math.BigDecimal

class MoliStartBlindboxDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(info: MoLiBuyInfo): MoliStartBlindboxDialog {
            val moliStartBlindboxDialog = MoliStartBlindboxDialog()
            // The info is stored under "KEY_OBJECT", the same key onCreate reads with
            // getSerializable, so it must stay a Serializable MoLiBuyInfo.
            moliStartBlindboxDialog.arguments = bundleOf("KEY_OBJECT" to info)
            return moliStartBlindboxDialog
        }
    }

    lateinit var mInfo: MoLiBuyInfo
    private val mList: MutableList<LuckBuyInfo> by lazy { arrayListOf() }
    /**
     * Built lazily on first access in onViewCreated, after onCreate has set mInfo. It holds the
     * same list instance, so entries added to mList later are the ones it shows.
     */
    private val mAdapter: MoLiBuySkuAdapter by lazy { MoLiBuySkuAdapter(mList, mInfo.isFree) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // If the argument is missing or has another type, a toast is shown, dismissal is requested
        // and the method returns before mInfo is assigned.
        mInfo = arguments?.getSerializable("KEY_OBJECT") as? MoLiBuyInfo
            ?: let {
                showToast(R.string.no_useful_info)
                dismiss()
                return
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.moli_open_blindbox_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.moli_close)
            .setOnClickListener {
                dismiss()
            }
        GlideArms.with(view)
            .load(mInfo.coverPic)
            .apply(
                RequestOptions()
                    .override(dp2px(200))
                    .transform(CenterCrop(), RoundedCorners(dp2px(12)))
            )
            .into(requireView().findViewById(R.id.moli_open_blindbox_image))
        // Cleared first so that recreating the view does not add the options a second time.
        mList.clear()
        // Entries are added in pairs per draw count, diamond first, so each grid row pairs the two
        // prices of one count. For example, diamondPrice 30 gives diamond options of 30, 150 and
        // 300.
        if (mInfo.isDiamond == 1) mList.add(
            LuckBuyInfo(
                diamond = true,
                count = 1,
                value = mInfo.diamondPrice.toString().toBigDecimal()
            )
        )
        // The price is converted through its string form to BigDecimal. For example, a
        // presentPrice of 9.9 gives 9.9, 49.5 and 99.
        mList.add(
            LuckBuyInfo(
                diamond = false,
                count = 1,
                value = mInfo.presentPrice.toString().toBigDecimal()
            )
        )
        if (mInfo.isDiamond == 1) mList.add(
            LuckBuyInfo(
                diamond = true,
                count = 5,
                value = mInfo.diamondPrice.toString().toBigDecimal().multiply(5.toBigDecimal())
            )
        )
        mList.add(
            LuckBuyInfo(
                diamond = false,
                count = 5,
                value = mInfo.presentPrice.toString().toBigDecimal().multiply(5.toBigDecimal())
            )
        )
        if (mInfo.isDiamond == 1) mList.add(
            LuckBuyInfo(
                diamond = true,
                count = 10,
                value = mInfo.diamondPrice.toString().toBigDecimal().multiply(10.toBigDecimal())
            )
        )
        mList.add(
            LuckBuyInfo(
                diamond = false,
                count = 10,
                value = mInfo.presentPrice.toString().toBigDecimal().multiply(10.toBigDecimal())
            )
        )
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.moli_open_blindbox_recycler))
        requireView().findViewById<RecyclerView>(R.id.moli_open_blindbox_recycler).run {
            // Two columns, so with diamond options present the six entries fill three rows of two.
            layoutManager = GridLayoutManager(activity, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Without diamond options the ten-draw entry is alone in its row and takes the full width
                    override fun getSpanSize(position: Int): Int {
                        // With isDiamond 0 the list is 1, 5 and 10 draws in that order. Positions
                        // 0 and 1 share the first row, and position 2 gets both spans.
                        return if (mAdapter.getItem(position)?.count == 10 && mInfo.isDiamond == 0) 2
                        else 1
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mList[position].diamond) {
                MessageDialog
                    .Builder(activity)
                    .setTitle("确认支付")
                    .setMessage("花费${mList[position].value.toString().removeZero()}钻石购买该欧气赏\n是否确认？")
                    .setConfirm("确认购买")
                    .setListener {
                        (activity as? BountyMKActivity)?.buyButtonClick(mList[position])
                        (activity as? MKLuckyListActivity)?.buyButtonClick(mList[position])
                        dismiss()
                    }
                    .show()
            } else {
                (activity as? BountyMKActivity)?.buyButtonClick(mList[position])
                (activity as? MKLuckyListActivity)?.buyButtonClick(mList[position])
                dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            // Width is set here because the dialog window exists by onResume. It spans the screen
            // width and wraps its content height.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

}
