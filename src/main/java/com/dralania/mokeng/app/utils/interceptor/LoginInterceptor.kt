/*
 * ARouter interceptor that checks login on each navigation. It reads the cached UserInfo from the
 * app component's extras under the keep key. If there is none and the route path is not in
 * PUBLIC_PAGES, it interrupts the navigation; otherwise it lets it continue. ARouter calls init
 * before any process call, which fills the lateinit context.
 */
package com.dralania.mokeng.app.utils.interceptor

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.dralania.mokeng.app.data.entity.UserInfo
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils

/**
 * Hands a logged-out user's navigation to a page that needs an account back to the caller, whose
 * LoginNavigationCallbackImpl.onInterrupt opens login. The pages below are the ones the app opens
 * for anyone (without that callback); every other page needs a logged-in user.
 */
@Interceptor(priority = 1, name = "login")
class LoginInterceptor : IInterceptor {

    /**
     * Set in init. process throws if it runs before init.
     */
    private lateinit var context: Context

    override fun init(context: Context) {
        this.context = context
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        // Read on every navigation, so login and logout take effect at once. The nullable cast
        // throws if the cache holds a different type under that key.
        val user = ArmsUtils.obtainAppComponentFromContext(context).extras()[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
        if (user == null && postcard.path !in PUBLIC_PAGES) {
            // Stops the chain and navigation with a null cause, so the caller learns only that
            // navigation was interrupted.
            callback.onInterrupt(null)
        } else {
            // Passes the postcard on to the next interceptor, or to navigation when this is the
            // last one.
            callback.onContinue(postcard)
        }
    }

    companion object {
        /**
         * Adding a path here opens that page to logged-out users.
         */
        private val PUBLIC_PAGES = setOf(
            "/PAGE/agent/home",
            "/PAGE/auction",
            "/PAGE/auction/agreement",
            "/PAGE/auction/list",
            "/PAGE/auction/record",
            "/PAGE/base/edit",
            "/PAGE/base/home",
            "/PAGE/base/login",
            "/PAGE/base/login/phone",
            "/PAGE/base/login/sms",
            "/PAGE/base/search",
            "/PAGE/base/search/global",
            "/PAGE/base/search/studio",
            "/PAGE/base/web",
            "/PAGE/base/web/full",
            "/PAGE/base/withdrawal",
            "/PAGE/base/withdrawal/1",
            "/PAGE/base/withdrawal/auth",
            "/PAGE/base/withdrawal/result",
            "/PAGE/base/withdrawal/result/1",
            "/PAGE/blindBox/card",
            "/PAGE/calendar",
            "/PAGE/chat/discussion/name",
            "/PAGE/deposit/center",
            "/PAGE/dynamic/all/topic",
            "/PAGE/dynamic/detail/topic",
            "/PAGE/dynamic/new/Video/Snapshot",
            "/PAGE/dynamic/new/proto",
            "/PAGE/dynamic/new/topic",
            "/PAGE/game/alliance",
            "/PAGE/global/dialog",
            "/PAGE/global/dialog/activity",
            "/PAGE/interaction/circle/detail",
            "/PAGE/interaction/circle/hot",
            "/PAGE/interaction/detail",
            "/PAGE/interaction/expert",
            "/PAGE/interaction/tiktok",
            "/PAGE/lottery/code",
            "/PAGE/lottery/home",
            "/PAGE/lucky",
            "/PAGE/mine/about",
            "/PAGE/mine/badge/detail",
            "/PAGE/mine/edit/nick",
            "/PAGE/mine/focus",
            "/PAGE/mokeng/lucky",
            "/PAGE/mokeng/lucky1",
            "/PAGE/news/detail",
            "/PAGE/order/express",
            "/PAGE/popular/selection",
            "/PAGE/product/bounty/backcard",
            "/PAGE/product/bounty/sku",
            "/PAGE/product/bounty/sku2",
            "/PAGE/product/bounty/tree",
            "/PAGE/product/detail",
            "/PAGE/product/new/studio",
            "/PAGE/product/new/studio/product",
            "/PAGE/product/new/studio/search",
            "/PAGE/product/reply",
            "/PAGE/proto/buydemand",
            "/PAGE/proto/list",
            "/PAGE/proto/rank",
            "/PAGE/proto/todaynew",
            "/PAGE/prssoduct",
            "/PAGE/prssoduct/buydemand/detail",
            "/PAGE/prssoduct/buydemand/order",
            "/PAGE/rank/moli/rule",
            "/PAGE/studio/all",
            "/PAGE/studio/all/new",
            "/PAGE/studio/home",
            "/PAGE/subject/home",
            "/PAGE/subject/list",
            "/PAGE/ticket",
            "/PAGE/transAndSpot",
            "/PAGE/vitality/list"
        )
    }
}
