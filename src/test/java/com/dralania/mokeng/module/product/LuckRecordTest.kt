/*
 * Checks two record views against seeded rows. The luck-value records must list the logged-in
 * user's row and leave out another user's row. The cabinet's peak-box record dialog must show a
 * seeded row's properties under its day.
 */
package com.dralania.mokeng.module.product

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import com.dralania.mokeng.module.blindbox.BlindBoxFragmentFragment
import com.dralania.mokeng.BackendTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The luck-value (欧气值) records (/PAGE/mine/lucky/record, as the luck-value page opens it): the user's own only. */
@RunWith(RobolectricTestRunner::class)
class LuckRecordTest : BackendTest() {

    @Test
    fun recordsShowTheUsersOwnChanges() {
        Goods.add("oqRecords", """{"id":"oq1","userId":"oq-u1","type":1,"num":5,"money":"0","diamond":0,"des":"魔力赏抽奖","createTime":"2026-12-01 10:00"}""")
        // A row under another user's id; its des must not appear on the page.
        Goods.add("oqRecords", """{"id":"oq2","userId":"oq-other","type":0,"num":3,"money":"0","diamond":0,"des":"别人的记录","createTime":"2026-12-01 11:00"}""")
        Goods.login("oq-u1")
        val page = AppRun.open(AppRun.launch(), "/PAGE/mine/lucky/record")!!
        // The type 1 row is expected with + and 5 among the shown texts.
        assertTrue("the user's record shows: ${AppRun.texts(page)}", Goods.shows(page, "魔力赏抽奖", "+", "5"))
        assertFalse(AppRun.texts(page).any { it.contains("别人的记录") })
    }

    @Test
    fun peakBoxRecordsShowUnderTheirDay() {
        Goods.add("dfRecords", """{"userName":"玩家甲","pName":"巅峰宝箱","coverPic":"","skuProperties":"巅峰机甲","childType":5,"createTime":1765000000000}""")
        Goods.login("df-u1")
        val cabinet = AppRun.open(AppRun.launch(), "/PAGE/blindBox/cabinet") { withInt("KEY_POSITION", 0) } as FragmentActivity
        // Takes the first BlindBoxFragmentFragment of the cabinet opened at position 0; its view
        // holds the record button.
        val tab = cabinet.supportFragmentManager.fragments.first { it is BlindBoxFragmentFragment }.requireView()
        tab.findViewById<View>(R.id.dfGiftRecord).performClick()
        // The day is formatted from createTime, given in epoch milliseconds.
        assertTrue("the record shows", Goods.dialogShows("巅峰机甲") && Goods.dialogShows("2025-12-06"))
    }
}
