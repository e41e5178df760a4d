/*
 * Lists albums in a bottom sheet and reports the user's pick over EventBus. The list comes from
 * the "KEY_LIST" argument. onCreate marks the first entry selected if none is, onViewCreated binds
 * the list to InteractionAlbumAdapter, and onItemClick moves the selection and posts the chosen
 * Topic under "AlbumSelected". The submit button instead posts under "AlbumCreate" and closes, so
 * whoever listens for that tag handles creating an album.
 */
package com.dralania.mokeng.module.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.module.dynamic.adapter.InteractionAlbumAdapter
import org.simple.eventbus.EventBus

class DynamicAlbumDialog : BottomSheetDialogFragment(), BaseQuickAdapter.OnItemClickListener {

    /**
     * The adapter is given this same list, so selected flags changed in onItemClick show up after
     * notifyDataSetChanged.
     */
    lateinit var mData: java.util.ArrayList<Topic>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives an empty list, so later code never sees null here.
        mData = (arguments?.getSerializable("KEY_LIST") as java.util.ArrayList<Topic>?)
                ?: arrayListOf()

        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme)

        // If no entry is selected, the first one becomes selected. For example, flags [false,
        // false] become [true, false], while [false, true] is left alone. An empty list is skipped
        // so that mData[0] is never read.
        if (mData.isNotEmpty()) {
            if (!mData.any { it.selected }) {
                mData[0].selected = true
            }
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.widget_dialog_dynamic_album, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.dynamic_product_cancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.dynamic_product_submit)
            .setOnClickListener {
                // The payload is a fixed string; subscribers are picked by the "AlbumCreate" tag.
                EventBus.getDefault().post("ABC", "AlbumCreate")
                dismiss()
            }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)

        val adapter = InteractionAlbumAdapter(mData)
        adapter.bindToRecyclerView(view.findViewById(R.id.recyclerView))
        adapter.onItemClickListener = this

        // The "no album" placeholder (empty id) does not count as an album.
        val hasAlbum = mData.any { it.id.isNotEmpty() }
        // When the list holds only entries with empty ids, the empty label shows and the list is
        // hidden; a single entry with a non-empty id swaps the two.
        requireView().findViewById<TextView>(R.id.empty).visibility = if (hasAlbum) View.GONE else View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = if (hasAlbum) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun newInstance(albumList: List<Topic>) = DynamicAlbumDialog().apply {
            // onCreate reads this list back under the same key with getSerializable.
            arguments = bundleOf("KEY_LIST" to albumList)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only one entry stays selected. For example, tapping position 2 of four entries leaves
        // the flags as [false, false, true, false].
        mData.forEachIndexed { index, data ->
            data.selected = index == position
        }

        // The whole list is redrawn, which covers both the row that lost the selection and the row
        // that gained it.
        adapter.notifyDataSetChanged()

        EventBus.getDefault().post(mData[position], "AlbumSelected")
        // Closing is delayed by 100 ms through the clicked view's message queue, so it happens
        // after the event is posted and the redraw is requested.
        view.postDelayed({ dismiss() }, 100)
    }

}
