/*
 * Lists the alliance invitations the user has received and lets the user open an inviting
 * alliance's details or accept an invitation. The invitation list is requested every time the view
 * is created, and each response replaces the contents of mList. mList is the same list passed to
 * the adapter, and row positions from clicks index it directly. Accepting an invitation asks the
 * server for a result string, navigates with it through PageUtils.jumpAlliance, and posts
 * AllianceCreateSuccess on the "TAG_Alliance" tag.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo
import com.dralania.mokeng.app.event.AllianceCreateSuccess
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.game.adapter.GameInvitationAdapter
import com.dralania.mokeng.widget.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus

class GameAllianceInvitationDialog : DialogFragment() {
    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null
    /**
     * This is a val that is only cleared and refilled, never reassigned, so the instance the
     * adapter was built with stays the one being changed.
     */
    private val mList by lazy { mutableListOf<AllianceInfo>() }
    private val mAdapter by lazy { GameInvitationAdapter(mList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_alliance_invitation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.game_close).setOnClickListener {
            this.dismiss()
        }
        view.findViewById<RecyclerView>(R.id.game_alliance_invitation_recycler).layoutManager = LinearLayoutManager(activity)
        // The recycler needs its layout manager before the adapter is bound, and the empty view
        // shows while the list has no rows.
        mAdapter.bindToRecyclerView(view.findViewById<RecyclerView>(R.id.game_alliance_invitation_recycler))
        mAdapter.setEmptyView(EmptyView(view.context))
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.game_join_item_avatar -> {
                    // Shows the detail dialog for the clicked row's AllianceInfo as a child of
                    // this dialog, passing 1 as the second argument.
                    GameAllianceDetailDialog.newInstance(mList[position], 1).show(childFragmentManager, GameAllianceDetailDialog::class.simpleName)
                }
                R.id.game_alliance_apply -> {
                    // Accepts by the row's applyId; nothing is removed from the list here.
                    repositoryManager!!.obtainRetrofitService(GameService::class.java)
                            .gameAllianceAgreeInvite(mList[position].applyId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                                override fun onNext(t: String) {
                                    super.onNext(t)
                                    // The result string from the server is handed straight to
                                    // PageUtils.jumpAlliance, and the success event is posted only
                                    // after that call.
                                    PageUtils.jumpAlliance(activity, t)
                                    EventBus.getDefault().post(AllianceCreateSuccess(), "TAG_Alliance")
                                }
                            })
                }
            }
        }
        // This runs on every view creation, so a recreated view fetches the invitations again.
        repositoryManager!!.obtainRetrofitService(GameService::class.java)
                .gameAllianceInviteList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result as List<AllianceInfo> }
                .subscribe(object : ProgressSubscriber<List<AllianceInfo>>(activity, errorHandler) {
                    override fun onNext(t: List<AllianceInfo>) {
                        super.onNext(t)
                        // Clearing before adding keeps a reload from duplicating rows; the adapter
                        // is then told about t.size items, and an empty response shows the empty
                        // view.
                        mList.clear()
                        mList.addAll(t)
                        mAdapter.notifyInserted(t.size)
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        // Full width, content height, applied once the dialog window exists.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        @JvmStatic
        fun newInstance() = GameAllianceInvitationDialog()
    }
}
