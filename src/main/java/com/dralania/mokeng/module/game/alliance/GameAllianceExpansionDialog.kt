/*
 * Shows the alliance expansion dialog for one AllianceManager, which newInstance packs into the
 * arguments and onCreate reads back. onViewCreated then takes one of two paths, chosen by isMax.
 * If isMax is 1, only the maximum notice is shown. Otherwise it shows the next member count, a
 * submit button and the list of conditions. Submitting sends the expansion request for the
 * alliance id; on success it posts "TAG_Alliance_Expansion" on EventBus and closes the dialog.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AllianceExpansionCond
import com.dralania.mokeng.app.data.entity.newversion.AllianceManager
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.game.adapter.GameAllianceExpansionAdapter
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus

class GameAllianceExpansionDialog : DialogFragment() {
    private var errorHandler: RxErrorHandler? = null
    lateinit var managerInfo: AllianceManager
    private var repositoryManager: IRepositoryManager? = null

    private val mList: MutableList<AllianceExpansionCond> by lazy { mutableListOf<AllianceExpansionCond>() }
    private val mAdapter by lazy { GameAllianceExpansionAdapter(mList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // If the argument is missing, the dialog dismisses itself and returns early, so the error
        // handler and repository lookups below are skipped.
        managerInfo = arguments?.getSerializable("KEY_OBJECT") as AllianceManager? ?: run {
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.game_alliance_expansion_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.game_close).setOnClickListener { dismiss() }
        // The two views are mutually exclusive: isMax == 1 shows only the max text, and any other
        // value shows only the expansion form.
        requireView().findViewById<ConstraintLayout>(R.id.game_alliance_expansion_not_max).visibility = if (managerInfo.isMax == 1) View.GONE else View.VISIBLE
        requireView().findViewById<FontTextView1>(R.id.game_alliance_expansion_max).visibility = if (managerInfo.isMax == 1) View.VISIBLE else View.GONE
        // At max size nothing below is wired, so the submit listener and condition list stay
        // unset.
        if (managerInfo.isMax == 1) return
        requireView().findViewById<FontTextView1>(R.id.game_alliance_expansion_next_count).text = managerInfo.maxPeople
        // A dimmed button (0.3 alpha) means reach is not 1; it still takes clicks so the listener
        // can explain why nothing happens.
        requireView().findViewById<FontTextView1>(R.id.game_alliance_expansion_submit).alpha = if (managerInfo.reach == 1) 1f else 0.3f
        requireView().findViewById<FontTextView1>(R.id.game_alliance_expansion_submit).setOnClickListener {
            if (managerInfo.reach != 1) {
                showToast("扩充条件未满足")
                return@setOnClickListener
            }
            // The request is built only after reach is 1, and it uses the id of the alliance in
            // managerInfo.
            repositoryManager!!.obtainRetrofitService(GameService::class.java).gameAllianceExpansion(managerInfo.unionInfo.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                        override fun onNext(t: Any) {
                            super.onNext(t)
                            this@GameAllianceExpansionDialog.showToast("扩充成功")
                            // The empty payload matters less than the tag; subscribers listening
                            // on "TAG_Alliance_Expansion" react to the expansion.
                            EventBus.getDefault().post("", "TAG_Alliance_Expansion")
                            this@GameAllianceExpansionDialog.dismiss()
                        }
                    })
        }
        // mList is the same list the adapter holds, so it is cleared and refilled in place.
        // Without the clear, recreating the view would append the conditions a second time.
        mList.clear()
        mList.addAll(managerInfo.condList)
        requireView().findViewById<RecyclerView>(R.id.game_alliance_expansion_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.game_alliance_expansion_recycler))
    }

    override fun onResume() {
        super.onResume()
        // Full width, height fitted to content. This is applied in onResume, after the dialog
        // window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        @JvmStatic
        fun newInstance(managerInfo: AllianceManager): GameAllianceExpansionDialog {
            return GameAllianceExpansionDialog().apply {
                // The key must match the one onCreate reads with getSerializable.
                arguments = bundleOf("KEY_OBJECT" to managerInfo)
            }
        }
    }
}
