/*
 * Dialog listing an alliance's crystal records alongside the user's own diamond count. newInstance
 * packs an AllianceCrystalRecord into the arguments. onCreate reads it back and takes the error
 * handler and repository manager from the app component. onViewCreated fills the count, copies the
 * record list into the adapter's backing list and wires the buttons. The close icon and the
 * confirm button both just dismiss, the see-mine link routes to the diamond page, and tapping a
 * row's child view opens that user's role page.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AllianceCrystalRecord
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.game.adapter.GameAllianceCrystalAdapter
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.FontTextView1
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class GameAllianceCrystalDialog : DialogFragment() {
    /**
     * Set in onCreate from the "KEY_OBJECT" argument and read in onViewCreated.
     */
    lateinit var crystalRecord: AllianceCrystalRecord
    private val mList by lazy { ArrayList<AllianceCrystalRecord.CrystalRecord>() }

    private val mAdapter by lazy { GameAllianceCrystalAdapter(mList) }

    private lateinit var errorHandler: RxErrorHandler
    private lateinit var repositoryManager: IRepositoryManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // If the argument is missing or is not an AllianceCrystalRecord, the dialog dismisses and
        // returns before the error handler and repository manager are set.
        crystalRecord = arguments?.getSerializable("KEY_OBJECT") as? AllianceCrystalRecord
                ?: run {
                    dismiss()
                    return
                }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.game_alliance_crystal_dialog, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume so the window spans the full width, while its height follows the
        // content.
        dialog?.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.game_close).setOnClickListener { dismiss() }

        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_alliance_sure))
        requireView().findViewById<FontTextView1>(R.id.game_alliance_sure).setOnClickListener { dismiss() }

        requireView().findViewById<TextView>(R.id.game_crystal_see_my).setOnClickListener {
            ARouter.getInstance().build("/PAGE/mine/diamond").navigation(activity, LoginNavigationCallbackImpl())
        }

        requireView().findViewById<FontTextView>(R.id.game_crystal_count).apply {
            text = crystalRecord.myDiamond
        }

        // mList lives as long as the fragment, not its view, so clearing first keeps a recreated
        // view from showing each record twice.
        mList.clear()
        mList.addAll(crystalRecord.list)
        requireView().findViewById<RecyclerView>(R.id.game_crystal_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.game_crystal_recycler))

        // The position picks the record in mList, and its userId goes to roleJumpRouter with 0 as
        // the second argument.
        mAdapter.setOnItemChildClickListener { _, _, p -> PageUtils.roleJumpRouter(activity, 0, mList[p].userId) }
    }

    companion object {
        @JvmStatic
        fun newInstance(crystalRecord: AllianceCrystalRecord): GameAllianceCrystalDialog {
            // The record is stored as a Serializable under "KEY_OBJECT", the key onCreate reads
            // back.
            return GameAllianceCrystalDialog().apply { arguments = bundleOf("KEY_OBJECT" to crystalRecord) }
        }
    }
}
