/*
 * Shows one subject, reached through the route "/PAGE/subject/home" with a Subject passed as
 * "KEY_OBJECT". initData checks the injected subject, wires the header, the share and back buttons
 * and both lists, then calls request. request fetches the full subject, fills the proto list and
 * only then starts the history grid through page. Refresh and load-more page only the history
 * grid. A history click opens this same route for that subject, and a SubjectProto event received
 * by showImage opens its banner images in the photo browser.
 */
package com.dralania.mokeng.module.newversion

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.data.entity.newversion.Subject
import com.dralania.mokeng.app.data.entity.newversion.SubjectProto
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.RoundCorner
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.module.newversion.adapter.SubjectHistoryAdapter
import com.dralania.mokeng.module.newversion.adapter.SubjectProtoAdapter
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

@Route(path = "/PAGE/subject/home")
class SubjectActivity : MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.subject_activity_home

    /**
     * Set by the injector before initData, then replaced by the server copy in request, so later
     * reads such as sharing use the fetched copy.
     */
    lateinit var subjectInfo: Subject

    /**
     * Handed to mAdapter when the adapter is built, and afterwards only changed in place followed
     * by notifyDataSetChanged.
     */
    private val mList: MutableList<SubjectProto> by lazy { mutableListOf<SubjectProto>() }
    private val mAdapter: SubjectProtoAdapter by lazy { SubjectProtoAdapter(mList) }

    private val mHistoryList: MutableList<Subject> by lazy { mutableListOf<Subject>() }
    private val mHistoryAdapter: SubjectHistoryAdapter by lazy { SubjectHistoryAdapter(mHistoryList) }

    override fun initData(savedInstanceState: Bundle?) {

        // Injection leaves the field unset when no SerializationService is found, so the screen
        // closes instead of throwing on the first read of subjectInfo.
        if (!::subjectInfo.isInitialized) {
            finish()
            return
        }

        // The enter transition waits for the header image, and both Glide callbacks below start
        // it, so it is released whether the load succeeds or fails.
        supportPostponeEnterTransition()

        findViewById<ImageView>(R.id.subject_top_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.subject_top_share).setOnClickListener {
            // Sharing needs a stored logged-in user; without one the login flow opens and no
            // dialog is shown.
            val userInfo = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo")
            if (userInfo == null) {
                LoginNavigationCallbackImpl.login()
                return@setOnClickListener
            }
            // A null invite code becomes an empty string, so the last path never contains the text
            // null.
            ShareDialog.newInstance(
                ShareInfo(
                    subjectInfo.id,
                    "https://www.share.example/skip.html?choicenessId=${subjectInfo.id}",
                    subjectInfo.name,
                    "Dynamic",
                    "",
                    mutableListOf(subjectInfo.imgUrl),
                    "/pages/indexmore/subjectInfo?id=${subjectInfo.id}&incode=${userInfo.inviteCode ?: ""}"
                )
            ).show(supportFragmentManager, "Share")
        }

        GlideArms.with(activity)
            .load(subjectInfo.imgUrl)
            .override(375.dp2px(), 240.dp2px())
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundCorner(this, 0f, 0f, 32f, 32f)
                    )
            )
            .addListener(object : RequestListener<Drawable> {
                // Returning false lets Glide still set the drawable; the listener only releases
                // the postponed transition.
                override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    supportStartPostponedEnterTransition()
                    return false
                }

                // A cache miss also lands here because of onlyRetrieveFromCache, so the transition
                // still starts; false keeps Glide's normal failure handling.
                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    supportStartPostponedEnterTransition()
                    return false
                }
            })
            .onlyRetrieveFromCache(true)
            .into(findViewById<ImageView>(R.id.subject_top_image))

        // The overlay uses the same crop and corner transform so its shape lines up with the
        // header image.
        GlideArms.with(activity)
            .load(R.drawable.shape_000000)
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundCorner(this, 0f, 0f, 32f, 32f)
                    )
            )
            .into(findViewById<ImageView>(R.id.subject_top_image_cover))

        findViewById<FontTextView>(R.id.subject_top_title).text = subjectInfo.name

        findViewById<RecyclerView>(R.id.subject_proto_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.subject_proto_recycler))

        findViewById<RecyclerView>(R.id.subject_history_recycler).layoutManager = GridLayoutManager(activity, 2)
        mHistoryAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.subject_history_recycler))
        mHistoryAdapter.onItemClickListener = this

        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)

        request()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(com.ixvavik.oqsl.R.id.view)
            .navigationBarColor(R.color.common_window_background_color)
            .init()
    }

    /**
     * Fetches the full subject on the io scheduler, unwraps result on the main thread and is tied
     * to the activity lifecycle. On success it replaces subjectInfo, rebuilds the proto list from
     * subProList and then loads the history, so a failed request leaves the grid unloaded until
     * the user refreshes.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .subjectInfo(subjectInfo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { t -> t.result }
            .compose<Subject>(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<Subject>(activity, errorHandler) {
                override fun onNext(t: Subject) {
                    super.onNext(t)
                    subjectInfo = t

                    // Clearing first means a repeated request replaces the protos instead of
                    // duplicating them.
                    mList.clear()
                    mList.addAll(t.subProList)
                    mAdapter.notifyDataSetChanged()

                    page.loadPage(true)
                }
            })
    }

    /**
     * Reloads only the history grid; the subject and its proto list are not fetched again.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * The clicked subject is shown by this same screen, whose injector reads it back from
     * KEY_OBJECT; a non-Subject item only shows an error toast.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {

        val item = adapter.getItem(position)
        if (item is Subject) ARouter.getInstance()
            .build("/PAGE/subject/home")
            .withObject("KEY_OBJECT", item)
            .navigation()

        else showToast(R.string.date_error)
    }

    /**
     * Created on first use, from request's onNext or a refresh gesture. load queries subjectList
     * with type 0 and the page number and size it is given, and the subscriber reports back to
     * page so paging can go on.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .subjectList(mutableMapOf("type" to 0, "pageNumber" to pageNumber, "pageSize" to size))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { t -> t.result as List<Subject> }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@SubjectActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<Subject>>(errorHandler) {
                        override fun onNext(t: List<Subject>) {
                            // A first page replaces the history; later pages are appended.
                            if (isFirstPage()) mHistoryList.clear()
                            mHistoryList.addAll(t)
                            mHistoryAdapter.notifyDataSetChanged()

                            // Passes true when fewer than pageSize items came back, for example 7
                            // with a pageSize of 10.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(t.size < pageSize)

                            this@SubjectActivity.page.finishLoad(t.isNotEmpty())
                            // The whole section is hidden whenever the full history list is empty
                            // after the update, not just the new page.
                            this@SubjectActivity.findViewById<LinearLayout>(R.id.subject_history_layout).visibility = if (mHistoryList.size <= 0) View.GONE else View.VISIBLE
                        }

                        // Paging and the refresh layout are finished with false before the base
                        // subscriber handles the error.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        // Runs after a successful onNext, so finishLoad and hideLoading are called
                        // a second time for the same page.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })
            }
        }
    }

    // Opens the banner images of the first matching proto in the photo browser, starting at the clicked one
    @Subscriber
    fun showImage(proto: SubjectProto) {
        // mList is scanned only to find a proto with equal relationProtoIds; the images come from
        // the event proto itself. A missing clickImage or bannerPic, or a clickImage not found
        // inside bannerPic, ends the scan with nothing opened.
        for (item in mList) {
            if (item.relationProtoIds != proto.relationProtoIds) continue
            else if (proto.clickImage.isNullOrEmpty() || proto.bannerPic.isNullOrEmpty()) break
            else if (!proto.bannerPic!!.contains(proto.clickImage!!)) break

            // For example, bannerPic "a.jpg,b.gif" with clickImage "b.gif" gives two media, the
            // second marked image/gif, and position 1. A clickImage that is only a substring of an
            // entry leaves position at 0.
            val previewP = proto.bannerPic!!.split(",").toMutableList()
            val mediaList = mutableListOf<LocalMedia>()
            var position = 0
            previewP.forEachIndexed { index, s ->
                mediaList.add(LocalMedia().apply {
                    this.path = s
                    // The check ignores case, so ".GIF" is also marked; other files get no mime
                    // type here.
                    if (s.endsWith("gif", true)) this.mimeType = "image/gif"
                })

                if (s == proto.clickImage) position = index
            }

            PhotoBrowserActivity.start(activity, mediaList, position)
            // Stops after the first match so one event opens the browser once.
            break
        }
    }
}
