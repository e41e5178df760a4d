/*
 * Fetches a list of PopularSelection entries from CommonService.popularSelection and fills up to
 * four fixed slots, each made of a name label and a cover image. Tapping a filled slot opens the
 * popular selection page with a shared-element transition and sends a click record whose "extra"
 * value is that slot's index. newInstance stores a tab id and a FloorInfo in the arguments, and
 * initData reads them and makes the first request. refreshEvent repeats the request when a refresh
 * event matches this fragment's tab or names no tab.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.newversion.PopularSelection
import com.dralania.mokeng.app.event.RefreshTangramEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.tangram_popular_selection_fragment.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class PopularSelectionFragment : MySupportFragment<IPresenter>() {
    private var tabId: String? = null
    private var floorInfo: FloorInfo? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tangram_popular_selection_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The !! requires the fragment to have arguments, which newInstance always sets; creating
        // it another way would throw here.
        tabId = arguments!!.getString("KEY_ID")
        floorInfo = arguments!!.getSerializable("KEY_OBJECT") as FloorInfo?

        request()
    }

    private fun request() {
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .popularSelection()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<PopularSelection>>(errorHandler) {
                    override fun onNext(result: List<PopularSelection>) {
                        // Each slot is filled only if the response has an entry for it. With two
                        // entries, slots 1 and 2 are updated, while slots 3 and 4 keep whatever
                        // text, image and listener they already had.
                        if (result.size > 0) {
                            popular_selection_name1.text = result[0].name
                            GlideArms.with(popular_selection_image1)
                                    .load(result[0].coverPic)
                                    .centerCrop()
                                    .into(popular_selection_image1)
                            // The listener captures this response's result, and a later request
                            // replaces the listener, so a tap always uses the newest data that
                            // reached this slot.
                            popular_selection_image1.setOnClickListener { view ->
                                activity?.let {
                                    // Passes the slot's list and name, with KEY_TYPE set to the
                                    // slot index 0, and uses the tapped image as the shared
                                    // element under the transition name "popularImage".
                                    ARouter.getInstance().build("/PAGE/popular/selection")
                                            .withObject("KEY_LIST", result[0].list)
                                            .withString("KEY_NAME", result[0].name)
                                            .withInt("KEY_TYPE", 0)
                                            .withOptionsCompat(ActivityOptionsCompat.makeSceneTransitionAnimation(it, view, "popularImage"))
                                            .navigation(it)
                                    // The click record is sent on the io scheduler with no
                                    // callbacks, so its response is never read and the tap does
                                    // not wait for it.
                                    repositoryManager.obtainRetrofitService(CommonService::class.java)
                                            .actionRecord(mutableMapOf<String, Any>("event" to "shop_pop_click", "extra" to 0))
                                            .subscribeOn(Schedulers.io())
                                            .subscribe()
                                }
                            }
                        }
                        // Second slot, built the same way as the first but from result[1], with
                        // index 1 as both KEY_TYPE and the record's "extra".
                        if (result.size > 1) {
                            popular_selection_name2.text = result[1].name
                            GlideArms.with(popular_selection_image2)
                                    .load(result[1].coverPic)
                                    .centerCrop()
                                    .into(popular_selection_image2)
                            // The view passed in here is popular_selection_image2, so that image
                            // is the one animated into the opened page.
                            popular_selection_image2.setOnClickListener { view ->
                                activity?.let {
                                    ARouter.getInstance().build("/PAGE/popular/selection")
                                            .withObject("KEY_LIST", result[1].list)
                                            .withString("KEY_NAME", result[1].name)
                                            .withInt("KEY_TYPE", 1)
                                            .withOptionsCompat(ActivityOptionsCompat.makeSceneTransitionAnimation(it, view, "popularImage"))
                                            .navigation(it)
                                    repositoryManager.obtainRetrofitService(CommonService::class.java)
                                            .actionRecord(mutableMapOf<String, Any>("event" to "shop_pop_click", "extra" to 1))
                                            .subscribeOn(Schedulers.io())
                                            .subscribe()
                                }
                            }
                        }
                        // Third slot, built from result[2], with index 2 as both KEY_TYPE and the
                        // record's "extra".
                        if (result.size > 2) {
                            popular_selection_name3.text = result[2].name
                            GlideArms.with(popular_selection_image3)
                                    .load(result[2].coverPic)
                                    .centerCrop()
                                    .into(popular_selection_image3)
                            popular_selection_image3.setOnClickListener { view ->
                                activity?.let {
                                    ARouter.getInstance().build("/PAGE/popular/selection")
                                            .withObject("KEY_LIST", result[2].list)
                                            .withString("KEY_NAME", result[2].name)
                                            .withInt("KEY_TYPE", 2)
                                            .withOptionsCompat(ActivityOptionsCompat.makeSceneTransitionAnimation(it, view, "popularImage"))
                                            .navigation(it)
                                    repositoryManager.obtainRetrofitService(CommonService::class.java)
                                            .actionRecord(mutableMapOf<String, Any>("event" to "shop_pop_click", "extra" to 2))
                                            .subscribeOn(Schedulers.io())
                                            .subscribe()
                                }
                            }
                        }
                        // Fourth and last slot; any entries past result[3] are never shown.
                        if (result.size > 3) {
                            popular_selection_name4.text = result[3].name
                            GlideArms.with(popular_selection_image4)
                                    .load(result[3].coverPic)
                                    .centerCrop()
                                    .into(popular_selection_image4)
                            popular_selection_image4.setOnClickListener { view ->
                                activity?.let {
                                    ARouter.getInstance().build("/PAGE/popular/selection")
                                            .withObject("KEY_LIST", result[3].list)
                                            .withString("KEY_NAME", result[3].name)
                                            .withInt("KEY_TYPE", 3)
                                            .withOptionsCompat(ActivityOptionsCompat.makeSceneTransitionAnimation(it, view, "popularImage"))
                                            .navigation(it)
                                    // Each slot sends the same "shop_pop_click" event, and only
                                    // "extra" tells the slots apart, running from 0 to 3.
                                    repositoryManager.obtainRetrofitService(CommonService::class.java)
                                            .actionRecord(mutableMapOf<String, Any>("event" to "shop_pop_click", "extra" to 3))
                                            .subscribeOn(Schedulers.io())
                                            .subscribe()
                                }
                            }
                        }
                    }
                })
    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // Uses the same matching rule as NewPeopleFragment: a null or empty tabId refreshes every
        // listener, and any other value refreshes only the matching tab.
        if (TextUtils.isEmpty(event.tabId) || event.tabId == tabId) request()
    }

    companion object {
        /**
         * Either argument may be null, and initData reads both back under the same keys.
         */
        fun newInstance(floorInfo: FloorInfo?, tabId: String?): PopularSelectionFragment {
            val fragment = PopularSelectionFragment()
            val bundle = bundleOf("KEY_ID" to tabId, "KEY_OBJECT" to floorInfo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
