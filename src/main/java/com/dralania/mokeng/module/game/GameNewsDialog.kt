/*
 * Shows a dialog that summarizes one prize result passed in as an argument: a title, three
 * numbers, the winner's avatar and name, and a list of earlier results. onCreate reads the
 * argument and gets the error handler and repository manager from the app component. onViewCreated
 * and initView then wire the clicks and fill the views. Tapping the avatar or a list item's child
 * view calls jump2Alliance, which loads that union's details over the network and opens a detail
 * dialog as a child fragment. The close icon and the confirm button both post a GameRefreshNews
 * event before dismissing.
 */
package com.dralania.mokeng.module.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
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
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrizeBig
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.GameRefreshNews
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration1
import com.dralania.mokeng.module.game.adapter.GameNewsAdapter
import com.dralania.mokeng.module.game.alliance.GameAllianceDetailDialog
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus

class GameNewsDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(prizeBig: AlliancePrizeBig) = GameNewsDialog().apply {
            // onCreate reads this key back with getSerializable, so the two must match; otherwise
            // prizeBig stays null and only the empty message is shown.
            arguments = bundleOf("KEY_OBJECT" to prizeBig)
        }
    }

    /**
     * Null when no argument was given or the cast fails; initView treats that like an empty title.
     */
    private var prizeBig: AlliancePrizeBig? = null

    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    /**
     * The adapter holds this same list object, and click positions index into it, so it is
     * refilled in place and never replaced.
     */
    private val mList by lazy {
        ArrayList<AlliancePrizeBig.AlliancePrizeBigItem>()
    }

    private val mAdapter: GameNewsAdapter by lazy {
        GameNewsAdapter(mList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        prizeBig = arguments?.getSerializable("KEY_OBJECT") as? AlliancePrizeBig
        // Runs after the fragment is attached, so context is available for reaching the app
        // component.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_alliance_prize_dialog2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.game_close).setOnClickListener {
            EventBus.getDefault().post(GameRefreshNews())
            dismiss()
        }

        requireView().findViewById<RecyclerView>(R.id.game_news_recycler).layoutManager = LinearLayoutManager(context)
        // Adds the 10 dp spacing only when no decoration exists yet, so running this again does
        // not double the gap between rows.
        if (requireView().findViewById<RecyclerView>(R.id.game_news_recycler).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.game_news_recycler).addItemDecoration(
                SpacingItemDecoration1(dp2px(10))
            )
        }
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.game_news_recycler))
        // pos is an index into mList, which initView keeps in step with the adapter.
        mAdapter.setOnItemChildClickListener { adapter, view, pos ->
            jump2Alliance(mList[pos].unionId)
        }

        requireView().findViewById<TextView>(R.id.game_alliance_prize_rule).setOnClickListener {
            ARouter.getInstance()
                .build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.app.example/agreements/gameUnionLotteryRule.html")
                .navigation()
        }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_news_sure))
        // As with the close icon, the refresh event is posted before dismiss, so listeners hear of
        // every close through either button.
        requireView().findViewById<FontTextView1>(R.id.game_news_sure).setOnClickListener {
            EventBus.getDefault().post(GameRefreshNews())
            dismiss()
        }

        initView()
    }

    private fun initView() {
        // The summary is filled only when prizeBig exists and its title is non-empty; both other
        // cases show only the empty text.
        prizeBig?.let {
            if (!it.title.isNullOrEmpty()) {
                requireView().findViewById<FontTextView1>(R.id.game_news_empty).visibility = View.GONE
                requireView().findViewById<FontTextView1>(R.id.game_alliance_prize_title).text = it.title
                // Reads bigNum at indexes 0, 1 and 2, so bigNum must hold at least three entries.
                requireView().findViewById<FontTextView1>(R.id.game_alliance_prize_num1).text = it.bigNum[0].toString()
                requireView().findViewById<FontTextView1>(R.id.game_alliance_prize_num2).text = it.bigNum[1].toString()
                requireView().findViewById<FontTextView1>(R.id.game_alliance_prize_num3).text = it.bigNum[2].toString()
                GlideArms.with(requireView().findViewById<ImageView>(R.id.game_alliance_prize_image))
                    .load(it.winUnionAvatar)
                    .override(dp2px(150))
                    .into(requireView().findViewById<ImageView>(R.id.game_alliance_prize_image))
                // Inside this listener, it still refers to prizeBig, so a tap opens the winning
                // union's details.
                requireView().findViewById<ImageView>(R.id.game_alliance_prize_image).setOnClickListener { v ->
                    /*查看联盟详情*/
                    jump2Alliance(it.unionId)
                }
                requireView().findViewById<FontTextView1>(R.id.game_alliance_prize_name).text = it.winUnionName
                /*历史赛果*/
                requireView().findViewById<FontTextView1>(R.id.game_news_recycler_tips).visibility = if (!it.lastList.isNullOrEmpty()) View.VISIBLE else View.GONE
                // When lastList is null, mList keeps its current contents and the tips label stays
                // hidden. A non-empty list replaces the rows and makes the label visible.
                it.lastList?.let {
                    mList.clear()
                    mList.addAll(it)
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                requireView().findViewById<FontTextView1>(R.id.game_news_empty).visibility = View.VISIBLE
            }
        } ?: run {
            requireView().findViewById<FontTextView1>(R.id.game_news_empty).visibility = View.VISIBLE
        }
    }

    private fun jump2Alliance(unionId: String) {
        // repositoryManager is set in onCreate, so this must only run afterwards. The response is
        // unwrapped to its result on the main thread. ProgressSubscriber receives activity and
        // errorHandler, and onNext opens the detail dialog with the second argument 3, as a child
        // of this fragment.
        repositoryManager!!.obtainRetrofitService(GameService::class.java)
            .gameAllianceInfo(unionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .subscribe(object : ProgressSubscriber<AllianceInfo>(activity, errorHandler) {
                override fun onNext(t: AllianceInfo) {
                    super.onNext(t)
                    GameAllianceDetailDialog.newInstance(t, 3).show(childFragmentManager, GameAllianceDetailDialog::class.simpleName)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog
        if (dialog != null)
            // Runs on each resume, once the window exists, to make the dialog full width and as
            // tall as its content.
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

}
