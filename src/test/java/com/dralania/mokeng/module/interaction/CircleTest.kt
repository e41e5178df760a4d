package com.dralania.mokeng.module.interaction

import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import com.dralania.mokeng.module.interaction.SocialRun.arr
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** A circle's detail with its posts; joining an open circle makes the user a member at once. */
@RunWith(RobolectricTestRunner::class)
class CircleTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { BackendServer.start() }
        @AfterClass @JvmStatic fun stopServer() = BackendServer.stop()
    }

    @Test
    fun circleDetailShowsPostsAndJoins() {
        SocialRun.signIn("q1", "阿墨")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"q2","nickName":"圈主","avatar":""}"""))
        val circle = SocialRun.json("""{"id":"ci-q1","name":"机甲同好会","intro":"一起聊机甲","isVerify":0,"members":["q2"],"managers":["q2"]}""")
        BackendServer.coll("circles").add(circle)
        SocialRun.post("p-q1", "q2", "圈内第一帖", ""","circleId":"ci-q1"""")
        val main = SocialRun.main()
        val detail = SocialRun.route(main, "/PAGE/interaction/circle/detail") { it.withString("KEY_ID", "ci-q1") }
        val join = detail.getString(R.string.join_in)
        assertTrue("circle: ${SocialRun.tree(detail)}", SocialRun.shows(detail, "机甲同好会", "圈内第一帖", join))

        detail.findViewById<TextView>(R.id.circle_follow).performClick()
        assertTrue(AppRun.waitUntil { arr(circle, "members").toString() == "[\"q2\",\"q1\"]" })
        assertTrue(AppRun.waitUntil { detail.findViewById<TextView>(R.id.circle_follow).text == detail.getString(R.string.joined) })
    }
}
