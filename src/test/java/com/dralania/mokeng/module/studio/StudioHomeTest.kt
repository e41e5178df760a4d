/*
 * Runs the studio directory end to end against the stub backend. The test turns the server's
 * review switch on and seeds one category, one studio, the studio owner with two followers and one
 * prototype. It then signs in, launches the app and waits until the switch value is stored before
 * opening the community tab. Tapping the first directory row opens StudioHomeActivity, whose texts
 * and fan count are checked. The finally block puts the switch route back to the server's default,
 * so tests that run later are unaffected.
 */
package com.dralania.mokeng.module.studio

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import com.jess.arms.utils.DataHelper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** The studio directory, the community tab's page while the server has the app in store-review mode: a category's
 *  studios; one opens its home with its prototypes and fans. */
@RunWith(RobolectricTestRunner::class)
class StudioHomeTest : BackendTest() {

    @Test
    fun directoryOpensStudioHome() {
        BackendServer.on("/projectConfig/hwVerifySwitch") { 1 }   // the review switch on
        try { directory() } finally { BackendServer.on("/projectConfig/hwVerifySwitch", BackendServer.obj("examineSwitch")) }
    }

    private fun directory() {
        Goods.add("studioCategories", """{"id":"sc1","name":"机甲类"}""")
        Goods.add("studios", """{"id":"st1","userId":"sto1","title":"钢铁工坊","avatar":"","intro":"手工改件","categoryId":"sc1","protoImgArr":[]}""")
        Goods.add("users", """{"id":"sto1","nickName":"工坊主","avatar":"","followers":["x1","x2"]}""")
        Goods.add("prototypes", """{"id":"sp1","name":"钢铁侠 1比6","userId":"sto1","avatar":"","price":"899","releaseDate":"2025-01","type":1,"state":1,"coverWidth":100,"coverHeight":100}""")
        Goods.login("stu1")
        val main = AppRun.launch()
        // The tab is tapped only after the switch value from the server has reached shared
        // preferences, so the tab reads the review state rather than a value from before the
        // server answered.
        assertTrue(AppRun.waitUntil { DataHelper.getIntergerSF(main, "SP_Examine_Switch") == 1 })
        main.findViewById<TextView>(R.id.main_tab_interaction).performClick()
        assertTrue("directory: ${AppRun.texts(main)}", Goods.shows(main, "机甲类", "钢铁工坊"))

        // Clears the started-activity record so that AppRun.next below picks up what the following
        // click starts.
        AppRun.forgetStarted()
        main.findViewById<RecyclerView>(R.id.mall_studio_detail_recycler).getChildAt(0).performClick()
        val home = AppRun.next(StudioHomeActivity::class.java)!!
        assertTrue("home: ${AppRun.texts(home)}", Goods.shows(home, "钢铁工坊", "手工改件", "钢铁侠 1比6"))
        // The two ids in the owner's followers list make the fan count 2, formatted through the
        // fans_number string.
        assertTrue(Goods.shows(home, home.getString(R.string.fans_number, 2)))
    }
}
