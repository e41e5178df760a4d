package com.dralania.mokeng.module.dynamic

import android.widget.EditText
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.interaction.SocialRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Publishing a post from the community tab's add button route. */
@RunWith(RobolectricTestRunner::class)
class PublishTest : BackendTest() {

    /** An empty text is refused on the screen and nothing is sent; a written one becomes the user's post. */
    @Test
    fun publishesTextPostAfterEmptyOneIsRefused() {
        SocialRun.signIn("w1", "阿墨")
        val main = SocialRun.main()
        val screen = SocialRun.route(main, "/PAGE/dynamic/new")
        val before = BackendServer.coll("dynamics").size()

        screen.findViewById<android.view.View>(R.id.interaction_new_publish).performClick()
        AppRun.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.dynamic_content_not_been_added), ShadowToast.getTextOfLatestToast())

        screen.findViewById<EditText>(R.id.reply_new_content).setText("今天入手新原型")
        screen.findViewById<android.view.View>(R.id.interaction_new_publish).performClick()
        assertTrue("post saved", AppRun.waitUntil { BackendServer.coll("dynamics").size() == before + 1 })
        val post = BackendServer.coll("dynamics").last().asJsonObject
        assertEquals("今天入手新原型", post["content"].asString)
        assertEquals("w1", post["userId"].asString)
    }
}
