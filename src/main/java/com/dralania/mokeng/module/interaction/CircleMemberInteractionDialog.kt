/*
 * Shows one circle member's profile header above a paged list of that member's interactions in the
 * circle, inside a bottom sheet. newInstance packs the circle id, a type value and the member into
 * arguments. onCreate reads them back, registers on EventBus and fetches the error handler and
 * repository manager. onViewCreated binds the header and adapter, then asks the Page1 helper for
 * the first page. Each page is fetched through TopicService, post-processed on the main thread and
 * appended to mData, which the adapter renders. Two EventBus tags let other screens close the
 * sheet, drop a deleted item or change the member's admin value.
 */
package com.dralania.mokeng.module.interaction

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.CircleUserInteraction
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.CirclePageEvent
import com.dralania.mokeng.app.event.CircleStateEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Implements the adapter's load-more and child-click callbacks so InteractionAdapter reports
 * scroll-to-end and button taps back to this fragment.
 */
class CircleMemberInteractionDialog : BottomSheetDialogFragment(), BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    var circleId: String? = null
    var userInfo: UserExpertInfo? = null
    var errorHandler: RxErrorHandler? = null
    var repositoryManager: IRepositoryManager? = null
    /**
     * Holds the KEY_TYPE argument, which is separate from userInfo.admin (the shown member's own
     * value). It is compared with 2 in initView and passed on to CircleMemberSettingDialog.
     */
    private var admin: Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        // arguments!! throws if the fragment was built without arguments; newInstance always sets
        // them. A missing KEY_TYPE reads as 0.
        arguments!!.run {
            circleId = getString("KEY_ID")
            admin = getInt("KEY_TYPE")
            userInfo = getSerializable("KEY_OBJECT") as UserExpertInfo?
        }
        // Without a circle id or a member the sheet dismisses itself, and errorHandler and
        // repositoryManager are left null.
        if (TextUtils.isEmpty(circleId) || userInfo == null) {
            showToast(this, R.string.params_error)
            dismiss()
        } else {
            errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
            repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_circle_member_interaction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Passing true requests the first page, so onNext clears mData before adding the new
        // records.
        page.loadPage(true)
    }

    private val mData: MutableList<InteractionInfo> by lazy { mutableListOf<InteractionInfo>() }
    /**
     * The adapter wraps the same list instance as mData, so changing mData and then calling
     * notifyDataSetChanged is enough to redraw the list.
     */
    private val mAdapter: InteractionAdapter by lazy { InteractionAdapter(mData) }

    private fun initView() {
        // The member setting entry is shown for ordinary members, or for admins when the viewer is the circle master
        requireView().findViewById<TextView>(R.id.circle_setting_member_setting).visibility =
                when (userInfo!!.admin) {
                    0 -> View.VISIBLE
                    1 -> if (admin == 2) View.VISIBLE else View.GONE
                    else -> View.GONE
                }
        requireView().findViewById<TextView>(R.id.circle_setting_member_title).text = userInfo!!.nickName
        requireView().findViewById<TextView>(R.id.circle_member_name).text = userInfo!!.nickName
        requireView().findViewById<TextView>(R.id.circle_member_intro).text = userInfo!!.intro
        GlideArms.with(requireActivity())
                .load(userInfo!!.avatar)
                .placeholder(R.mipmap.img_default_square)
                .error(R.mipmap.img_error_square)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(requireView().findViewById<ImageView>(R.id.circle_member_avatar))

        requireView().findViewById<RecyclerView>(R.id.circle_member_interaction_recycler).layoutManager =
                LinearLayoutManager(requireActivity())
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.circle_member_interaction_recycler))
        mAdapter.setOnItemChildClickListener(this)
        mAdapter.setOnLoadMoreListener(this, requireView().findViewById<RecyclerView>(R.id.circle_member_interaction_recycler))
        // BaseQuickAdapter turns load-more off while the loaded rows do not fill the RecyclerView.
        mAdapter.disableLoadMoreIfNotFullPage()

        requireView().findViewById<ImageView>(R.id.circle_setting_back).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.circle_setting_member_setting).setOnClickListener {
            // Visibility is set only once in initView, while stateEvent can later change
            // userInfo.admin, so the click checks the current value again.
            if (userInfo!!.admin == 2) {
                showToast(this, R.string.he_is_circle_master)
                return@setOnClickListener
            }
            CircleMemberSettingDialog.newInstance(circleId, admin, userInfo)
                    .show(childFragmentManager, "Dialog_Circle_Member_Setting")
        }
    }

    private val page: Page1 by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // Page1 supplies pageNumber and size. targetUserId is sent only when a member is
                // present, and targetId only when the circle id is not blank.
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                userInfo?.let { map["targetUserId"] = it.id }
                val id = circleId
                if (!id.isNullOrBlank()) map["targetId"] = id
                // Uses the repositoryManager obtained in onCreate. The network call runs on the io
                // scheduler, and every map and callback after observeOn runs on the main thread.
                repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                        .circleUserInteraction(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { response -> response.result }
                        .map { userInteraction: CircleUserInteraction ->
                            userInteraction.records?.forEach {
                                it.vote?.let { vote ->
                                    vote.optionList.forEach {
                                        // Every option gets the same isChose, true only when the
                                        // vote reports 1 from isVote, and each option gets a
                                        // copy of the vote's total.
                                        it.chose = vote.isVote == 1
                                        it.totalVoteNum = vote.totalVoteNum
                                    }
                                }
                            }
                            userInteraction
                        }
                        .subscribe(object : ErrorHandleSubscriber<CircleUserInteraction>(errorHandler) {

                            override fun onNext(userInteraction: CircleUserInteraction) {
                                // Skip the result if the dialog's views are already gone
                                if (this@CircleMemberInteractionDialog.view?.findViewById<TextView?>(R.id.circle_member_intro) == null) return
                                // Shows the server's overall total, not the number of rows loaded
                                // so far.
                                requireView().findViewById<TextView>(R.id.circle_member_interaction_count).text = "${userInteraction.total}条"
                                // Only the first page replaces the list; later pages append to it.
                                if (isFirstPage()) mData.clear()
                                mData.addAll(userInteraction.records)
                                mAdapter.notifyDataSetChanged()

                                mAdapter.loadMoreComplete()
                                // A short page means there is no more data. For example, with
                                // pageSize 10 a reply of 7 records ends load-more, and true tells
                                // the adapter not to show the end footer.
                                if (userInteraction.records.size < pageSize) mAdapter.loadMoreEnd(true)
                                // Tells Page1 whether this page returned any records.
                                finishLoad(userInteraction.records.size > 0)
                            }

                            override fun onError(t: Throwable) {
                                // Reports failure to Page1 and switches the adapter's footer to
                                // its failed state. super then hands the error to RxErrorHandler.
                                finishLoad(false)
                                mAdapter.loadMoreFail()
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                // Runs after onNext, so Page1 and the adapter are closed out
                                // again, this time through the no-argument finishLoad.
                                finishLoad()
                                mAdapter.loadMoreComplete()
                            }
                        })
            }
        }
    }

    override fun onLoadMoreRequested() {
        // false asks Page1 for the page after the last one loaded instead of restarting.
        page.loadPage(false)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores taps on positions whose item is missing or is not an InteractionInfo.
        if (adapter.getItem(position) == null || adapter.getItem(position) is InteractionInfo != true) return
        when (view.id) {
            R.id.interaction_tool -> InteractionToolDialog.newInstance(adapter.getItem(position) as InteractionInfo,
                    true, false)
                    .show(childFragmentManager, "Dialog_Interaction_Tool")
        }
    }

    @Subscriber(tag = "TAG_Circle_Page")
    fun circlePageEvent(event: CirclePageEvent) {
        // Either flag closes this sheet; the event's other fields are not read here.
        if (event.isDismissAll || event.isBack2MemberList) {
            dismiss()
        }
    }

    @Subscriber(tag = "TAG_Circle_State")
    fun stateEvent(event: CircleStateEvent) {
        if (!TextUtils.isEmpty(event.deleteId)) {
            // Removes only the first item whose id matches. The break also stops the for-each
            // right after the removal, so the iterator is never advanced over the changed list.
            for (next in mData) {
                if (next.id == event.deleteId) {
                    mData.remove(next)
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }
        } else {
            // Without a deleteId, the event is a state change for the member with event.id. Only
            // the shown member's admin value is updated, and views already bound are not
            // refreshed.
            if (userInfo!!.id == event.id) {
                userInfo!!.admin = event.state
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
        repositoryManager = null
        errorHandler = null
    }

    companion object {
        fun newInstance(id: String?, type: Int, info: UserExpertInfo?): CircleMemberInteractionDialog {
            val fragment = CircleMemberInteractionDialog()
            // These keys must match the ones read in onCreate. id and info may be null there,
            // which triggers the dismiss path.
            fragment.arguments = bundleOf(Pair("KEY_ID", id), Pair("KEY_TYPE", type), Pair("KEY_OBJECT", info))
            return fragment
        }
    }
}
