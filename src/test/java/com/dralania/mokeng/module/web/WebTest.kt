/*
 * The tests open web screens through ARouter routes, PageUtils.jumpRouter or a VIEW intent, and
 * compare the URL the Robolectric WebView shadow last loaded with the one requested. Bridge calls
 * are made as page script would make them: the object registered under WebViewJavascriptBridge is
 * taken from the shadow and its callHandler(String, String) is invoked by reflection with a
 * handler name and JSON data. The handlers used here either start another screen, checked through
 * its intent extras, or finish the web screen. Page addresses are built from the address
 * BackendServer.start() returns.
 */
package com.dralania.mokeng.module.web

import com.dralania.mokeng.module.game.Game
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.H5OpenAppActivity
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.login.Screens.login
import com.dralania.mokeng.module.login.Screens.opened
import com.dralania.mokeng.module.newversion.ProductActivity
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.BackpackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Web pages with the JS bridge and sharing, and the deep link a web page opens the app with. */
@RunWith(RobolectricTestRunner::class)
class WebTest : BackendTest() {

    @Test
    fun webPageLoadsAndItsBridgeCallsOpenAPrototypeAndClose() {
        val main = AppRun.launch()
        val url = BackendServer.start() + "h5/event.html"
        ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", url).navigation(main)
        val web = opened(WebActivity::class.java)!!
        val view = web.findViewById<WebView>(R.id.commonWebview)
        assertEquals(url, shadowOf(view).lastLoadedUrl)

        // what the page's script does: window.WebViewJavascriptBridge.callHandler(name, data)
        val bridge = shadowOf(view).getJavascriptInterface("WebViewJavascriptBridge")!!
        // isAccessible is set so that invoke works even if the bridge's class is not public.
        val call = bridge.javaClass.getMethod("callHandler", String::class.java, String::class.java).apply { isAccessible = true }
        // With type 0, the content value t2 must arrive as ProductActivity's KEY_ID, as checked
        // below.
        call.invoke(bridge, "jumpPrototypeInfo", """{"param":{"type":0,"content":"t2"}}""")
        val proto = opened(ProductActivity::class.java)
        assertNotNull("the prototype named by the page opens", proto)
        assertEquals("t2", proto!!.intent.getStringExtra("KEY_ID"))

        call.invoke(bridge, "killPage", "")
        // Polled rather than checked once, so a finish that follows the bridge call later on still
        // passes.
        assertTrue(AppRun.waitUntil { web.isFinishing })
    }

    @Test
    fun deepLinkOpensTheScreenItNames() {
        AppRun.launch()
        // The link's id t3 must become the product screen's KEY_ID.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mokeng://app/open?action=16&id=t3"))
        // setup() takes the activity through create, start and resume with the link as its intent,
        // and the screen must then be finishing, having handed the link on.
        val h5 = Robolectric.buildActivity(H5OpenAppActivity::class.java, link).setup().get()
        val proto = opened(ProductActivity::class.java)
        assertNotNull(proto)
        assertEquals("t3", proto!!.intent.getStringExtra("KEY_ID"))
        assertTrue(h5.isFinishing)
    }

    @Test
    fun sharingAPageToWeChatIsReportedAsNotMade() {
        val main = AppRun.launch()
        val url = BackendServer.start() + "h5/share.html"
        // KEY_ATTACH gives the share its title, text, image and page address as JSON.
        ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", url)
            .withString("KEY_ATTACH", """{"title":"限时活动","content":"快来看看","image":"${BackendServer.start()}img/p1.png","url":"$url"}""")
            .navigation(main)
        val web = opened(WebActivity::class.java)!!
        web.findViewById<View>(R.id.header_right).performClick()
        Game.dialog(web, "ggggl")!!.requireView()
            .findViewById<View>(R.id.share_wechat).performClick()

        // With no WeChat present under the test, the only outcome is this toast.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "尚未安装微信" })
        // No shareCallback may be recorded, so a share that was never made is not reported to the
        // server.
        assertTrue("no share reported to the server",
            BackendServer.coll("actionRecords").none { it.asJsonObject["path"].asString == "/common/shareCallback" })
    }

    @Test
    fun fullScreenPageFromABannerAndTheGamePageLoadAndClose() {
        val main = login("13600003333")
        val url = BackendServer.start() + "h5/full.html"
        // The number passed with the URL must route to WebFullActivity, as the next line requires.
        PageUtils.jumpRouter(main, 15, url)
        val full = opened(WebFullActivity::class.java)!!
        val view = full.findViewById<WebView>(R.id.commonWebview)
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        val bridge = shadowOf(view).getJavascriptInterface("WebViewJavascriptBridge")!!
        bridge.javaClass.getMethod("callHandler", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, "killPage", "")
        assertTrue(AppRun.waitUntil { full.isFinishing })

        // the game page (for a logged-in user): an address without a scheme is opened over http; the close button leaves it
        ARouter.getInstance().build("/PAGE/base/web/game").withString("KEY_URL", url.removePrefix("http://")).navigation(main)
        val game = opened(WebGameActivity::class.java)!!
        assertEquals(url, shadowOf(game.findViewById<WebView>(R.id.commonWebview)).lastLoadedUrl)
        game.findViewById<View>(R.id.game_close).performClick()
        // Checked once, without waiting, so the close button must finish the screen within the
        // click.
        assertTrue(game.isFinishing)
    }

    @Test
    fun loggedInUsersPageLoadsAndItsBridgeOpensTheMuseumBackpack() {
        val main = login("13600004444")
        val url = BackendServer.start() + "h5/member.html"
        // The route is meant for a signed-in user, hence login(...) first and the app's login
        // callback passed to navigation.
        ARouter.getInstance().build("/PAGE/base/web/login").withString("KEY_URL", url).navigation(main, LoginNavigationCallbackImpl(main))
        val page = opened(WebWithLoginActivity::class.java)!!
        val view = page.findViewById<WebView>(R.id.commonWebview)
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        val bridge = shadowOf(view).getJavascriptInterface("WebViewJavascriptBridge")!!
        bridge.javaClass.getMethod("callHandler", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, "jumpMuseumStore", "")
        // The default of -1 makes a missing KEY_POSITION fail, so the backpack must open on
        // position 2.
        assertEquals(2, opened(BackpackActivity::class.java)!!.intent.getIntExtra("KEY_POSITION", -1))
    }
}
