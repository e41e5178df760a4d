/*
 * Shows a paged list of discussion posts, either the general board (allianceId null) or one
 * alliance's board, and lets the user post text or pick one image to post. Data goes from
 * GameService through the lazily built page object into mList, which the adapter renders. Each
 * successful text post, and each return to the screen, reloads from the first page. allianceId and
 * leader are read in initData and in every request, deciding the title, the notification button,
 * and each request's type and unionId. Leaders of an alliance board can also send a notification
 * through an edit screen whose result comes back under request code 6001.
 */
package com.dralania.mokeng.module.game.alliance

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceDiscussion
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration1
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.game.adapter.GameDiscussionAdapter
import com.dralania.mokeng.widget.MsgEditText
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_alliance_discussion.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

@Route(path = "/PAGE/game/alliance/discussion")
class GameAllianceDiscussionActivity : MySupportActivity<IPresenter>() {

    /**
     * Read from the cache in initData; only its id is used, to tell the adapter who the current
     * user is.
     */
    private var mUserInfo: UserInfo? = null

    @JvmField
    var allianceId: String? = null

    @JvmField
    var leader: Boolean = false

    /**
     * Shared backing list: the adapter renders it, onNext replaces or extends it, and item clicks
     * index it by adapter position.
     */
    private val mList: MutableList<AllianceDiscussion> by lazy {
        mutableListOf<AllianceDiscussion>()
    }

    private val mAdapter: GameDiscussionAdapter by lazy { GameDiscussionAdapter(mList) }

    /**
     * Turns loadPage calls into list requests; onNext, onError and onComplete all report back
     * through finishLoad and stop the refresh layout's indicators.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = hashMapOf<String, Any?>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // type is 1 whenever allianceId is non-null, but unionId is added only when it is
                // also non-empty, so an empty id sends type 1 without unionId.
                map["type"] = if (allianceId == null) 0 else 1
                if (!allianceId.isNullOrEmpty()) map["unionId"] = allianceId
                // Results are handled on the main thread, and the subscription is tied to this
                // activity's lifecycle.
                repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameAllianceDiscussion(map as MutableMap<String, Any>)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@GameAllianceDiscussionActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<AllianceDiscussion>>(errorHandler) {
                        override fun onNext(discussionList: List<AllianceDiscussion>) {
                            // A first-page load replaces the list instead of appending, so a
                            // refresh after posting does not duplicate rows.
                            if (isFirstPage()) mList.clear()
                            mList.addAll(discussionList)
                            mAdapter.notifyInserted(discussionList.size)
                            // The flag is true when the page comes back short, e.g. 7 rows with a
                            // page size of 10.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(discussionList.size < pageSize)
                            // An empty page reports false to finishLoad.
                            page.finishLoad(discussionList.isNotEmpty())
                        }

                        // A failure also reports false and stops the indicators before the default
                        // error handling runs.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(false).fitsLayoutOverlapEnable(true).statusBarView(R.id.view).navigationBarDarkIcon(true).navigationBarColor(R.color.custom_white).init()
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.game_alliance_discussion

    override fun initData(savedInstanceState: Bundle?) {
        // If no user is cached, mUserInfo stays null and setUserId is never called.
        mUserInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        game_close.setOnClickListener { finish() }
        // The title depends only on whether allianceId is null.
        game_title.text = if (allianceId == null) "留言板" else "联盟留言板"
        // Visible only to a leader viewing an alliance board.
        game_notification.visibility = if (allianceId == null || !leader) View.GONE else View.VISIBLE
        game_notification.setOnClickListener {
            // Opened for a result with request code 6001, which onActivityResult turns into an
            // alliance post.
            ARouter.getInstance().build("/PAGE/base/edit").withInt("KEY_ATTACH", 100).withString("KEY_OTHER", "发送联盟通知").withString("KEY_TYPE", "TYPE_ALLIANCE_NOTIFICATION").navigation(
                activity, 6001
            )
        }
        game_alliance_join_recycler.layoutManager = LinearLayoutManager(activity)
        // This guard keeps a second spacing decoration from being stacked if initData runs again
        // on the same view.
        if (game_alliance_join_recycler.itemDecorationCount == 0) {
            game_alliance_join_recycler.addItemDecoration(SpacingItemDecoration1(10.dp2px()))
        }
        mAdapter.bindToRecyclerView(game_alliance_join_recycler)
        mAdapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                // Tapping the avatar or the name opens the author's role page, using
                // mList[i].userId.
                R.id.game_alliance_discussion_avatar, R.id.game_alliance_discussion_name -> PageUtils.roleJumpRouter(
                    activity, 0, mList[i].userId
                )
                R.id.game_alliance_discussion_picture -> {
                    val localMedia = LocalMedia()
                    localMedia.path = mList[i].imgUrl
                    // The suffix check ignores case, so "x.GIF" also gets the gif mime type; other
                    // paths keep LocalMedia's default.
                    if (localMedia.path.endsWith("gif", true)) localMedia.mimeType = "image/gif"
                    PhotoBrowserActivity.start(activity, localMedia)

                }
            }

        }
        mUserInfo?.also { mAdapter.setUserId(it.id) }
        // Pull-to-refresh reloads page one, and load-more fetches the next page.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = page.loadPage(true)
            override fun onLoadMore(refreshLayout: RefreshLayout) = page.loadPage(false)
        })
        initReply()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes posts made on the add screen appear on return; the
        // first-page load clears the old rows.
        page.loadPage(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are ignored on the general board, where the notification button is hidden.
        if (allianceId == null) return
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // The edit screen's text comes back in "KEY_OBJECT" and is posted with type 1 and
                // state 1; data!! throws if the result carries no intent.
                6001 -> {
                    repositoryManager.obtainRetrofitService(GameService::class.java)
                        .gameAllianceDiscussionAdd(mutableMapOf<String, Any>().apply {
                            this["content"] = data!!.getStringExtra("KEY_OBJECT")!!
                            this["type"] = 1
                            this["state"] = 1
                            // unionId is sent only for a non-empty id, matching the list request.
                            allianceId?.let { if (it.isNotEmpty()) this["unionId"] = it }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleUtils.bindToLifecycle(this@GameAllianceDiscussionActivity))
                        .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                            // After a successful post, the list is reloaded from page one and the
                            // reply field is cleared.
                            override fun onNext(t: Any) {
                                page.loadPage(true)
                                findViewById<MsgEditText>(R.id.reply_bottom_send).setText("")
                                findViewById<MsgEditText>(R.id.reply_bottom_send).clearFocus()
                            }
                        })
                }
            }
        }
    }

    /**留言回复*/
    private fun initReply() {
        // The praise button is hidden on this screen.
        reply_bottom_praise.visibility = View.GONE
        // This sends on the keyboard's send action or on a hardware Enter key-down. The matching
        // key-up does not match, so one press posts once.
        reply_bottom_send.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                repositoryManager.obtainRetrofitService(GameService::class.java).gameAllianceDiscussionAdd(
                    mutableMapOf<String, Any?>().apply {
                        this["content"] = reply_bottom_send.content()
                        // This uses the same type and unionId rule as the list request, so posts
                        // land on the board being viewed.
                        this["type"] = if (allianceId == null) 0 else 1
                        if (!allianceId.isNullOrEmpty()) this["unionId"] = allianceId
                    } as MutableMap<String, Any>)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindToLifecycle(this@GameAllianceDiscussionActivity))
                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                        override fun onNext(t: Any) {
                            page.loadPage(true)
                            findViewById<MsgEditText>(R.id.reply_bottom_send).setText("")
                            findViewById<MsgEditText>(R.id.reply_bottom_send).clearFocus()
                        }
                    })
            }
            // Returning false leaves the key event unconsumed, so the default editor handling
            // still runs.
            return@setOnEditorActionListener false
        }
        // The image button allows picking one image, then hands the current text, the chosen media
        // and allianceId to the add screen.
        reply_bottom_image.setOnClickListener {
            OnAddPicClickListenerImpl(activity, PictureMimeType.ofImage(), 1, listener = object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {
                }

                override fun onResult(result: MutableList<LocalMedia>) {
                    ARouter.getInstance().build("/PAGE/game/alliance/discussion/add")
                        .withString("KEY_NAME", reply_bottom_send.text.toString()).withObject("KEY_LIST", result).withString("KEY_ID", allianceId)
                        .navigation(activity, LoginNavigationCallbackImpl())
                    // The field is cleared because its text has already been passed along as
                    // "KEY_NAME".
                    findViewById<MsgEditText>(R.id.reply_bottom_send).setText("")
                    findViewById<MsgEditText>(R.id.reply_bottom_send).clearFocus()
                }
            }).onAddPicClick()
        }
    }

}
