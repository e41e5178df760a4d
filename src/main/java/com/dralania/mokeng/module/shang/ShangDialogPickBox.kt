/*
 * Lets the user pick one box from a three-column grid in a bottom sheet and reports the choice
 * through EventBus. The id passed to newInstance is read back in onCreate, sent to the box-list
 * request, and compared with each returned box to mark the matching one as selected. Loaded items
 * are copied into mList, which the adapter reads. A tap posts that item's id under the tag
 * "PickBoxEvent" and then dismisses the sheet.
 */
package com.dralania.mokeng.module.shang

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.ShangBox
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.widget_dialog_shang_box.view.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus

class ShangDialogPickBox: BottomSheetDialogFragment() {

    companion object {
        /**
         * The id travels in the arguments bundle under "KEY_ID", so it is restored along with the
         * fragment when it is re-created, which a constructor parameter would not be.
         */
        fun newInstance(luckId: String) = ShangDialogPickBox().apply {
            arguments = bundleOf("KEY_ID" to luckId)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(requireContext(),
            R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * The adapter and the click listener share this list, so a tapped position indexes the same
     * items the grid shows; it is filled only in onNext.
     */
    private val mList: MutableList<ShangBox> by lazy { mutableListOf<ShangBox>() }
    private val mAdapter: ShangAdapterBox by lazy { ShangAdapterBox(mList) }
    private lateinit var repositoryManager: IRepositoryManager

    private lateinit var errorHandler: RxErrorHandler

    private lateinit var luckId: String

    /**
     * Must finish before onViewCreated, which reads luckId, errorHandler and repositoryManager;
     * without the argument the sheet is dismissed and the method returns before the other two are
     * set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        luckId = arguments?.getString("KEY_ID") ?: run {
            this.dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_shang_box, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().shang_box_close.setOnClickListener {
            this@ShangDialogPickBox.dismiss()
        }

        requireView().shang_box_recycler.layoutManager =
            GridLayoutManager(view.context, 3)
        // The layout manager is set on the RecyclerView before the adapter is bound, so the grid
        // knows its three columns before the first layout pass.
        mAdapter.bindToRecyclerView(requireView().shang_box_recycler)
        mAdapter.setOnItemClickListener { _, _, position ->
            EventBus.getDefault().post(mList[position].id, "PickBoxEvent")
            this@ShangDialogPickBox.dismiss()
        }
        repositoryManager.obtainRetrofitService(ProductService::class.java)
                .shangBoxList(luckId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .map {
                    // Runs on the main thread because it comes after observeOn; a null result
                    // passes through unchanged, and for luckId "7" only items whose id is "7" get
                    // selected = true.
                    it?.forEach { item -> item.selected = luckId == item.id }
                    it
                }
                .subscribe(object : ProgressSubscriber<List<ShangBox>>(activity, errorHandler) {
                    override fun onNext(t: List<ShangBox>) {
                        super.onNext(t)
                        // The dialog may already be gone when the response arrives
                        if (view?.shang_box_close == null) return
                        // Replaces the contents rather than appending, so a repeated load leaves
                        // no duplicate boxes; notifyDataSetChanged then redraws the whole grid,
                        // since any position may have changed.
                        mList.clear()
                        mList.addAll(t)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

}
