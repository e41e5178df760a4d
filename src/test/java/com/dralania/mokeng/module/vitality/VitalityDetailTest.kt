/*
 * The first test seeds one vitality item and two help records, of which only one is tied to the
 * item, then checks that the detail opened from the list's details control names that helper
 * alone. The second opens the help result screen with a message in KEY_NAME and follows 查看详情 to
 * the list. Each test ends by opening its screen without the data it needs and expecting it to
 * finish at once.
 */
package com.dralania.mokeng.module.vitality

import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A vitality item's help details (from the list's "details") and the help result screen (/PAGE/vitality/help). */
@RunWith(RobolectricTestRunner::class)
class VitalityDetailTest : BackendTest() {

    @Test
    fun detailShowsTheFriendsWhoHelped() {
        // userVitalityId uv21 links this item to the first record below, whose targetId is uv21;
        // the second record's uv99 matches no item, so its helper must stay off the detail.
        Goods.add("vitalities", """{"id":"v21","pId":"gd21","pName":"助力手办","skuProperties":"限定版","stock":3,"price":99.0,
            "discount":0.5,"discountPrice":49.5,"type":1,"state":1,"nowScore":5,"oldScore":0,"totalScore":100,"coverPic":"",
            "userVitalityId":"uv21","helpUsers":[""]}""")
        Goods.add("vitalityRecords", """{"targetId":"uv21","userId":"f1","userName":"好友甲","userAvatar":"","score":5}""")
        Goods.add("vitalityRecords", """{"targetId":"uv99","userId":"f2","userName":"别人的好友","userAvatar":"","score":9}""")
        Goods.login("vtu21")
        val list = AppRun.open(AppRun.launch(), "/PAGE/vitality/list")!!
        assertTrue(Goods.shows(list, "助力手办"))
        // Cleared before the tap so that next() gives the detail screen the tap opens.
        AppRun.forgetStarted()
        Goods.tap(list.findViewById<View>(R.id.vitality_item_detail_tips))
        val detail = AppRun.next()!!
        assertTrue("the campaign's helpers: ${AppRun.texts(detail)}", Goods.shows(detail, "好友甲", "5"))
        assertFalse(AppRun.texts(detail).any { it.contains("别人的好友") })
        // without a campaign to show, the detail closes before asking the server
        assertTrue(AppRun.open(list, "/PAGE/vitality/detail")!!.isFinishing)
    }

    @Test
    fun helpResultShowsTheResultAndLeadsToTheList() {
        Goods.login("vtu22")
        // The KEY_NAME text is expected on screen word for word.
        val result = AppRun.open(AppRun.launch(), "/PAGE/vitality/help") { withString("KEY_NAME", "助力成功，为好友增加5点活力") }!!
        assertTrue(Goods.shows(result, "助力成功，为好友增加5点活力"))
        AppRun.forgetStarted()
        Goods.tap(result.window.decorView, "查看详情")
        // The 查看详情 tap must start VitalityListActivity itself, checked by its type.
        assertTrue(AppRun.next() is VitalityListActivity)
        // without a result to show, the screen closes at once
        assertTrue(AppRun.open(AppRun.launch(), "/PAGE/vitality/help")!!.isFinishing)
    }
}
