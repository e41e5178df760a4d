/*
 * Receives one page of search results, replacing mData on the first page and appending to it on
 * later pages, then refreshes the adapter. It also tells the swipe layout and the page loader how
 * the load ended, and errors and completion reset the same loading state.
 */
package com.dralania.mokeng.module.usercenter

import com.dralania.mokeng.app.data.entity.newversion.UserCenterHomeContainer
import com.dralania.mokeng.app.hideLoading
import kotlinx.android.synthetic.main.user_center_home_search.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class UserCenterHomeSearchLoadSubscriber(private val page: UserCenterHomeSearchPage,
                                         private val searchActivity: UserCenterHomeSearchActivity, handler: RxErrorHandler) : ErrorHandleSubscriber<UserCenterHomeContainer>(handler) {

    override fun onNext(userCenterHomeContainer: UserCenterHomeContainer) {
        if (page.isFirstPage()) {
            searchActivity.mData.clear()
        }
        searchActivity.mData.addAll(userCenterHomeContainer.list)
        searchActivity.mAdapter.notifyDataSetChanged()

        // swipeRefresh can be null once the activity's views are gone, hence this check and the
        // ones below.
        val layout = searchActivity.swipeRefresh
        if (layout != null) {
            // The flag is true when the page came back short, for example 7 items against a page
            // size of 20.
            hideLoading(layout, userCenterHomeContainer.list.size < page.currentPageSize)
        }
        searchActivity.page.finishLoad(userCenterHomeContainer.list.isNotEmpty())
    }

    override fun onError(t: Throwable) {
        searchActivity.page.finishLoad(false)
        val layout = searchActivity.swipeRefresh
        if (layout != null) {
            hideLoading(layout, false)
        }
        // The loading state is reset first, and only then is the error passed to the
        // RxErrorHandler.
        super.onError(t)
    }

    override fun onComplete() {
        super.onComplete()
        searchActivity.page.finishLoad()
        val layout = searchActivity.swipeRefresh
        if (layout != null) {
            hideLoading(layout, false)
        }
    }
}
