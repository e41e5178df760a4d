/*
 * Robolectric test of the prototype list opened by route with an IP id and name. It seeds two
 * prototypes under different ipIds and expects only the one matching KEY_ID to appear, along with
 * the sort row's text and icon. The class-level Config fixes the screen at 360x740dp for this
 * check.
 */
package com.dralania.mokeng.module.newversion

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.dralania.mokeng.R

/** The category / IP product list (/PAGE/proto/list, as the home icons open it). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ProtoListTest : BackendTest() {

    @Test
    fun ipListShowsOnlyThatIpsPrototypes() {
        Trade.proto("""{"id":"np7","name":"龙骑士","price":"120.00","ipId":"ip9","state":1}""")
        Trade.proto("""{"id":"np8","name":"别家机甲","price":"130.00","ipId":"ip3","state":1}""")
        Trade.login("n5l")
        val main = AppRun.launch()
        // KEY_ID carries the IP id ip9 that filters the list; KEY_NAME carries the title the page
        // shows for that IP.
        val list = AppRun.open(main, "/PAGE/proto/list") { withString("KEY_ID", "ip9"); withString("KEY_NAME", "龙之谷") }!!
        assertEquals(ProtoListActivity::class.java, list.javaClass)
        assertTrue("the IP's prototype: ${AppRun.texts(list)}", AppRun.waitUntil { AppRun.texts(list).contains("龙骑士") })
        // np8 belongs to ip3, so its name must never reach the list.
        assertFalse(AppRun.texts(list).contains("别家机甲"))
        // the sort row shows its word and its mark
        assertTrue(listOf(R.id.proto_list_sort_text, R.id.proto_list_sort_image).all { AppRun.onScreen(list.findViewById(it)) })
    }
}
