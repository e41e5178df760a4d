/*
 * Points the app's base URL at a MockWebServer on the loopback address and makes one banner-list
 * call through the Retrofit service that the app's own component builds. It then checks the
 * request the server recorded, and the toast the error handler shows for the queued reply. The
 * server is shared by the whole class. The sign header is rebuilt with SignUtil from the same
 * fields and the request's own timeStamp header, so the check holds whatever time the app stamped.
 */
package com.dralania.mokeng.app.config

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.utils.SignUtil
import com.jess.arms.utils.ArmsUtils
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** A request through the app's own Retrofit set-up is signed, and an error reply reaches the error listener. */
@RunWith(RobolectricTestRunner::class)
class HttpSetupTest {

    companion object {
        private val server = MockWebServer()

        @BeforeClass @JvmStatic
        fun startServer() {
            // Port 0 lets the system pick a free port, and server.url then reports it inside the
            // base URL.
            server.start(InetAddress.getLoopbackAddress(), 0)
            System.setProperty("mokeng.baseurl", server.url("/").toString())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }

    @Test
    fun requestIsSignedAndErrorReplyReachesListener() {
        // Queued before the call, so the one request this test makes is answered with 401.
        server.enqueue(MockResponse().setResponseCode(401))
        val component = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication())
        component.repositoryManager().obtainRetrofitService(CommonService::class.java)
            .bannerList(3)
            .subscribe(object : ErrorHandleSubscriber<CommonResponse<List<BannerInfo>>>(component.rxErrorHandler()) {
                override fun onNext(t: CommonResponse<List<BannerInfo>>) {}
            })

        // takeRequest returns null if nothing arrives within 10 seconds, and assertNotNull turns
        // that into a failure instead of a hang.
        val request = server.takeRequest(10, TimeUnit.SECONDS)
        assertNotNull(request)
        val timeStamp = request!!.getHeader("timeStamp")
        // The timeStamp comes from the request, not the clock, so the expected sign uses exactly
        // the value the app signed with; the type of 3 is the argument passed to bannerList.
        val signed = mutableMapOf("type" to "3", "appid" to "YOUR_APP_ID", "appSecret" to "YOUR_APP_SECRET", "timeStamp" to timeStamp!!)
        assertEquals(SignUtil.getMapSign(signed), request.getHeader("sign"))
        assertEquals("0", request.getHeader("os"))

        // the reply reaches the app after the request is taken, on another thread
        assertTrue("toast: ${ShadowToast.getTextOfLatestToast()}", AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "认证错误" })
    }
}
