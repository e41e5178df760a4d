/*
 * Shows one alliance's details and a paged list of its members in a dialog, and lets the user
 * apply to join or accept an invitation. newInstance packs the alliance, a mode number and an
 * optional plot number into the arguments. onCreate reads them back and takes the error handler
 * and repository manager from the app component; it dismisses if no alliance was passed.
 * onViewCreated fills the header and sets the bottom button for the mode, binds the adapter and
 * starts the first member fetch through the page object, whose load callback fills mList and
 * settles the refresh layout. Apply and accept results are posted on EventBus under the tag
 * "TAG_Alliance".
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceMember
import com.dralania.mokeng.app.event.AllianceApply
import com.dralania.mokeng.app.event.AllianceCreateSuccess
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.game.adapter.GameAllianceMemberAdapter
import com.dralania.mokeng.widget.FontTextView1
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus

/**
 * 联盟详情
 */
class GameAllianceDetailDialog : DialogFragment() {

    /**
     * Both are set in onCreate; the page loader and the button handlers dereference
     * repositoryManager with !!, so they must only run after onCreate has filled it.
     */
    var errorHandler: RxErrorHandler? = null
    var repositoryManager: IRepositoryManager? = null

    /**
     * The single backing list for the member rows: the loader mutates it, the adapter is built on
     * it, and the item click indexes into it by adapter position.
     */
    private val mList: MutableList<AllianceMember> by lazy { ArrayList() }
    private val mAdapter: GameAllianceMemberAdapter by lazy {
        GameAllianceMemberAdapter(mList, false, false)
    }

    /**
     * A Page1 subclass whose load fetches one page of members for allianceInfo's id; isFirstPage,
     * pageSize and finishLoad used below come from Page1.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // Safe to assert here because onCreate dismisses when allianceInfo is null, and
                // loading is only started inside allianceInfo?.let.
                map["targetId"] = allianceInfo!!.id

                repositoryManager!!.obtainRetrofitService(GameService::class.java)
                    .gameAllianceMember(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        it.result
                    }
                    .subscribe(object : ErrorHandleSubscriber<List<AllianceMember>>(errorHandler) {
                        override fun onNext(allianceMemberList: List<AllianceMember>) {
                            // The first page replaces the rows; later pages are appended after
                            // them.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(allianceMemberList)
                            mAdapter.notifyInserted(allianceMemberList.size)

                            // view is null once the dialog's view is destroyed, so a late response
                            // skips the layout. The flag is true for a short page: with pageSize
                            // 20, 7 rows gives true, while a full 20 rows gives false.
                            this@GameAllianceDetailDialog.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(allianceMemberList.size < pageSize)
                            // Reports true for a non-empty page and false for an empty one.
                            page.finishLoad(allianceMemberList.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            // The paging state and the refresh layout are settled before the error
                            // goes to the ErrorHandleSubscriber base class, which hands it to
                            // errorHandler.
                            page.finishLoad(false)
                            this@GameAllianceDetailDialog.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            this@GameAllianceDetailDialog.view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })
            }
        }
    }

    /**
     * Mode from the arguments: 0 applies to join, 1 accepts an invitation, 3 hides the bottom
     * buttons; other values leave the bottom layout untouched, and the main button does nothing.
     */
    private var type: Int = 0
    var allianceInfo: AllianceInfo? = null
    /**
     * Plot number; when null or empty, the plot label is hidden and the avatar click does nothing.
     */
    private var pitNum: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)

        // These keys must match the ones written in newInstance.
        pitNum = arguments?.getString("KEY_ATTACH")
        // A missing arguments bundle or key yields 0, so the default mode is applying to join.
        type = arguments?.getInt("KEY_TYPE") ?: 0
        allianceInfo = arguments?.getSerializable("KEY_OBJECT") as AllianceInfo?
        if (allianceInfo == null) {
            showToast(R.string.no_useful_info)
            dismiss()
            return
        }

        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_alliance_detail_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.game_close).setOnClickListener {
            dismiss()
        }

        //点击动画
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_alliance_leave))
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_alliance_list))

        allianceInfo?.let {
            GlideArms.with(view).load(it.avatar)
                .into(requireView().findViewById<ImageView>(R.id.game_alliance_avatar))
            // Opens the alliance record page for this id only when a plot number was supplied.
            requireView().findViewById<ImageView>(R.id.game_alliance_avatar)
                .setOnClickListener { _ ->
                    if (pitNum.isNullOrEmpty()) return@setOnClickListener
                    ARouter.getInstance()
                        .build("/PAGE/game/alliance/record1")
                        .withString("KEY_ID", it.id)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            requireView().findViewById<FontTextView1>(R.id.game_alliance_name).text =
                "${getString(R.string.name)}：" + it.name
            requireView().findViewById<FontTextView1>(R.id.game_alliance_intro).text =
                "${getString(R.string.intro)}：" + if (it.intro.isNullOrEmpty()) getString(R.string.no_intro) else it.intro
            requireView().findViewById<FontTextView1>(R.id.game_alliance_level).text =
                "联盟等级：Lv.${it.level}"

            // Only the visibility depends on pitNum; the text below is set either way.
            requireView().findViewById<FontTextView1>(R.id.game_alliance_area_num).visibility =
                if (pitNum.isNullOrEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<FontTextView1>(R.id.game_alliance_area_num).text =
                "地块编号：$pitNum"

            // 0: apply to join, 1: accept an invitation, 3: no bottom buttons
            when (type) {
                // Both modes show the main button, labelled apply or join in, and hide the list
                // button. The button is grey when isJoin() is 2, the value the click handler
                // treats as already applied.
                0, 1 -> {
                    requireView().findViewById<FontTextView1>(R.id.game_alliance_leave).text =
                        getString(if (type == 0) R.string.apply else R.string.join_in)
                    requireView().findViewById<FontTextView1>(R.id.game_alliance_leave).setBackgroundResource(
                        if (it.isJoin() == 2) R.drawable.game_btn_grey else R.drawable.game_btn_blue
                    )
                    requireView().findViewById<FontTextView1>(R.id.game_alliance_list).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.game_alliance_bottom_layout).visibility =
                        View.VISIBLE
                }
                3 -> {
                    requireView().findViewById<LinearLayout>(R.id.game_alliance_bottom_layout).visibility =
                        View.GONE
                }
            }


            // Attached for every mode, but only modes 0 and 1 do anything on click.
            requireView().findViewById<FontTextView1>(R.id.game_alliance_leave).setOnClickListener { _ ->
                when (type) {
                    0 -> {
                        // An existing application sends no new request.
                        if (it.isJoin() == 2) { //已申请
                            return@setOnClickListener
                        }

                        //申请
                        repositoryManager!!.obtainRetrofitService(GameService::class.java)
                            .gameAllianceApply(it.id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                // On success the dialog shows a toast, tells "TAG_Alliance"
                                // subscribers which alliance was applied to, then closes.
                                override fun onNext(t: Any) {
                                    super.onNext(t)
                                    showToast(R.string.apply_submitted)
                                    EventBus.getDefault().post(AllianceApply(it.id), "TAG_Alliance")
                                    dismiss()
                                }
                            })
                    }
                    // Uses the invitation's applyId, not the alliance id; the returned string is
                    // passed to PageUtils.jumpAlliance, and this branch does not dismiss the
                    // dialog.
                    1 -> {
                        //同意邀请（自动加入）
                        repositoryManager!!.obtainRetrofitService(GameService::class.java)
                            .gameAllianceAgreeInvite(it.applyId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { bean -> bean.result }
                            .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                                override fun onNext(t: String) {
                                    super.onNext(t)
                                    PageUtils.jumpAlliance(this@GameAllianceDetailDialog.activity, t)
                                    EventBus.getDefault()
                                        .post(AllianceCreateSuccess(), "TAG_Alliance")
                                }
                            })
                    }
                }
            }

            // Opens the alliance list page through the same login-aware navigation callback.
            requireView().findViewById<FontTextView1>(R.id.game_alliance_list).setOnClickListener {
                ARouter.getInstance().build("/PAGE/game/alliance/list")
                    .navigation(activity, LoginNavigationCallbackImpl())
            }

            requireView().findViewById<ConstraintLayout>(R.id.game_alliance_layout_before_recycler).visibility = View.VISIBLE
            // Current members in orange over capacity; personNum 12 and personSize 30 render as
            // 12/30 with the 12 coloured.
            requireView().findViewById<FontTextView1>(R.id.game_alliance_member_count).text = Html.fromHtml(
                "<font color=\"#FF7200\">${it.personNum}</font>/${it.personSize}"
            )
            requireView().findViewById<RecyclerView>(R.id.game_alliance_recycler).layoutManager = LinearLayoutManager(activity)
            mAdapter.bindToRecyclerView(requireView().findViewById(R.id.game_alliance_recycler))
            // The position indexes mList directly, which works because the adapter is built on
            // that same list.
            mAdapter.setOnItemChildClickListener { _, _, position ->
                PageUtils.jumpUserCenter(activity, mList[position].userId)
            }

            // Pull-to-refresh is off, so paging only moves forward through load-more, which asks
            // the page object for the next page.
            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                .setOnLoadMoreListener {
                    page.loadPage(false)
                }

            // Starts the first fetch; in load, onNext clears mList when isFirstPage() is true.
            page.loadPage(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // The window size is set on each resume, after the dialog exists, so the dialog spans the
        // full width and wraps its content's height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            allianceInfo: AllianceInfo, type: Int, pitNum: String? = null
        ): GameAllianceDetailDialog {
            // Passing data through arguments keeps it when the system recreates the fragment;
            // pitNum defaults to null, which hides the plot label and disables the avatar link.
            return GameAllianceDetailDialog().apply {
                arguments = bundleOf(
                    "KEY_OBJECT" to allianceInfo,
                    "KEY_TYPE" to type,
                    "KEY_ATTACH" to pitNum
                )
            }
        }
    }
}
