/*
 * Builds its whole bottom-sheet layout in code: a wrapping row of category checkboxes, two price
 * inputs and two buttons. onCreateView first restores the earlier choice from the arguments into
 * selectedIds and the price fields, then starts loadClassify. The result of that request,
 * delivered on the main thread, fills classifyLayout with one checkbox per category, each kept in
 * step with selectedIds. Both buttons send their result through post(), which also dismisses the
 * sheet, and onDestroyView disposes the request if it is still pending.
 */
package com.dralania.mokeng.module.newversion.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.IpClassify
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.DrawerEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus

/**
 * The filter sheet of the product, second-hand and buy-demand lists: IP categories (several may
 * be chosen) and a price range. "确定" posts the choice as a DrawerEvent on "TAG_Drawer" for the
 * list whose [tabId] opened it; "重置" posts an empty choice. classifyIds are the chosen category
 * ids joined by commas; priceRange is "min-max", either end may be left empty ("100-", "-500").
 */
class FilterDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * @param type the kind of list that opens the sheet (0 products, 2 second-hand or buy
         * demands); all of them filter by the same categories and price range.
         */
        fun newInstance(tabId: String, classifyIds: String?, priceRange: String?, type: Int = 0): FilterDialog {
            // onCreateView reads these back under the same keys; being fragment arguments, they
            // survive the system re-creating the fragment.
            return FilterDialog().apply {
                arguments = bundleOf("KEY_ID" to tabId, "KEY_OBJECT" to classifyIds, "KEY_ATTACH" to priceRange, "KEY_TYPE" to type)
            }
        }
    }

    private var tabId: String? = null
    /**
     * Insertion-ordered and duplicate-free. Ids restored as "3,3,7" become {3, 7}, and ticking 5
     * afterwards posts "3,7,5" on confirm.
     */
    private val selectedIds = linkedSetOf<String>()
    private lateinit var classifyLayout: FlexboxLayout
    private lateinit var minPrice: EditText
    private lateinit var maxPrice: EditText
    /**
     * Held only so onDestroyView can cancel the category request.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        tabId = arguments?.getString("KEY_ID")
        // A missing KEY_OBJECT leaves nothing selected. Blank pieces are dropped, so "3,,7"
        // selects 3 and 7.
        arguments?.getString("KEY_OBJECT")?.split(",")?.filter { it.isNotBlank() }?.let { selectedIds.addAll(it) }
        val range = arguments?.getString("KEY_ATTACH")

        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(dp2px(16), dp2px(16), dp2px(16), dp2px(16))
        }
        root.addView(title("分类"))
        classifyLayout = FlexboxLayout(context).apply { flexWrap = FlexWrap.WRAP }
        root.addView(classifyLayout)

        root.addView(title("价格区间"))
        val priceRow = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
        minPrice = priceInput("最低价")
        maxPrice = priceInput("最高价")
        priceRow.addView(minPrice, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        priceRow.addView(TextView(context).apply { text = "-"; setPadding(dp2px(8), 0, dp2px(8), 0) })
        priceRow.addView(maxPrice, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(priceRow)
        // Splits at the first dash: "100-" gives min 100 and an empty max, and "-500" gives an
        // empty min and max 500. A value with no dash goes wholly into min and leaves max empty.
        if (!range.isNullOrEmpty()) {
            minPrice.setText(range.substringBefore("-"))
            maxPrice.setText(range.substringAfter("-", ""))
        }

        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL; setPadding(0, dp2px(16), 0, 0) }
        buttons.addView(Button(context).apply {
            text = "重置"
            // Posts null for both values without clearing selectedIds or the fields; the sheet is
            // dismissed either way.
            setOnClickListener { post(null, null) }
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(Button(context).apply {
            text = "确定"
            setOnClickListener {
                // Both ends are trimmed. One filled end still yields a range, so min 100 with an
                // empty max posts "100-"; only two empty ends post null.
                val min = minPrice.text.toString().trim()
                val max = maxPrice.text.toString().trim()
                post(
                    if (selectedIds.isEmpty()) null else selectedIds.joinToString(","),
                    if (min.isEmpty() && max.isEmpty()) null else "$min-$max"
                )
            }
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons)

        // Called after classifyLayout is assigned, since showClassify writes into it.
        loadClassify()
        return root
    }

    private fun title(text: String) = TextView(requireContext()).apply {
        this.text = text
        textSize = 15f
        setTextColor(Color.BLACK)
        setPadding(0, dp2px(8), 0, dp2px(8))
    }

    private fun priceInput(hint: String) = EditText(requireContext()).apply {
        this.hint = hint
        // Opens a numeric keyboard that allows a decimal point; the typed text is still posted as
        // a string.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        gravity = Gravity.CENTER
    }

    /**
     * Fetches the categories through the app component's repository manager on an IO thread and
     * delivers them on the main thread. A null result leaves the layout empty, and an error is
     * only printed.
     */
    private fun loadClassify() {
        disposable = ArmsUtils.obtainAppComponentFromContext(requireContext()).repositoryManager()
            .obtainRetrofitService(CommonService::class.java)
            .ipClassify()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> response.result?.let { showClassify(it) } }, { it.printStackTrace() })
    }

    /**
     * Rebuilds the checkboxes from scratch, and their checked state comes from selectedIds, so
     * restored ids show as ticked. An id missing from the list keeps its place in selectedIds and
     * is still posted on confirm. The listener is attached after isChecked is set, so setup does
     * not change the set.
     */
    private fun showClassify(list: List<IpClassify>) {
        classifyLayout.removeAllViews()
        list.forEach { item ->
            classifyLayout.addView(CheckBox(requireContext()).apply {
                text = item.name
                isChecked = selectedIds.contains(item.id)
                setOnCheckedChangeListener { _, checked ->
                    if (checked) selectedIds.add(item.id) else selectedIds.remove(item.id)
                }
            })
        }
    }

    /**
     * Both buttons exit through here, so each post is followed by dismiss. tabId is null if KEY_ID
     * was absent.
     */
    private fun post(classifyIds: String?, priceRange: String?) {
        EventBus.getDefault().post(DrawerEvent(tabId, classifyIds, priceRange), "TAG_Drawer")
        dismiss()
    }

    /**
     * Disposing first stops a late response from reaching showClassify once the view is gone.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }
}
