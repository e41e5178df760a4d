/*
 * Shows a bottom-sheet dialog that lists gift products in a two-column staggered grid. onCreate
 * reads the type and gets the error handler and repository manager from the app component.
 * onViewCreated sets up the grid, binds the adapter and calls request. request fetches
 * giftList(type), unwraps result, converts it through AdapterDataFactory.fromProto into mData,
 * refreshes the adapter and toggles the empty view. Tapping an item passes the matching
 * CommentProduct to AdapterDataFactory.doAction.
 */
package com.dralania.mokeng.module.blindbox

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class FragmentGiftListDialog : BottomSheetDialogFragment(), BaseQuickAdapter.OnItemClickListener {

    /**
     * The adapter is built on this same list, so request refills it in place rather than replacing
     * it, and onItemClick can index it directly by adapter position.
     */
    internal val mData by lazy { ArrayList<CommentProduct>() }
    internal val mAdapter by lazy { CommentProductAdapter(mData) }

    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    /**
     * context!! throws if the dialog is created while detached; FixHeightBottomSheetDialog sets
     * the sheet's window behaviour instead of the default dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(
            context!!, R.style.CustomBottomSheetDialogTheme
        )
    }

    private var type: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, type falls back to 0.
        type = if (arguments == null) 0 else arguments!!.getInt("KEY_TYPE")
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_dialog_cabinet_prize, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.dynamic_product_submit).setOnClickListener {
            dismiss()
        }

        // GAP_HANDLING_NONE keeps the layout manager from moving items between columns to close
        // gaps.
        val manager = androidx.recyclerview.widget.StaggeredGridLayoutManager(2, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = androidx.recyclerview.widget.StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration3(8.dp2px(), 8.dp2px()))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Has one slot per span, filled with the first fully visible position in each of
                // the two columns.
                val positions = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(positions)
                // When scrolling stops with position 1 first fully visible in either column, the
                // item offsets are recomputed so the spacing from GridSpacingItemDecoration3 is
                // redrawn for the top rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (positions[0] == 1 || positions[1] == 1))
                    recyclerView.invalidateItemDecorations()
            }
        })
        // The click listener is set after binding, and request runs last, so the grid is ready
        // before data arrives.
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.onItemClickListener = this
        request()
    }

    private fun request() {
        repositoryManager!!.obtainRetrofitService(CommonService::class.java).giftList(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .subscribe(object : ProgressSubscriber<List<ProtoInfo>>(activity, errorHandler) {
                override fun onNext(t: List<ProtoInfo>) {
                    super.onNext(t)
                    // If the view has been destroyed before the response arrives, the update is
                    // skipped, since requireView would throw.
                    if (view == null) return
                    mData.clear()
                    // Replaces the old items entirely, so a second request does not duplicate
                    // them.
                    mData.addAll(AdapterDataFactory.fromProto(t))
                    mAdapter.notifyDataSetChanged()
                    // Emptiness is judged from the raw server list t, not from the converted
                    // mData.
                    requireView().findViewById<TextView>(R.id.empty).visibility = if (t.isEmpty()) View.VISIBLE else View.GONE
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // position indexes mData directly, which matches the adapter because both use the same
        // list.
        AdapterDataFactory.doAction(activity, mData[position])
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int): FragmentGiftListDialog {
            val dialog = FragmentGiftListDialog()
            dialog.arguments = bundleOf("KEY_TYPE" to type)
            return dialog
        }
    }
}
