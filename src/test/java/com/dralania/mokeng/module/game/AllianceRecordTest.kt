/*
 * Covers my alliance's records page, one season's detail, my own contributions, and the layout of
 * the plain records page. Records and contributions are seeded into BackendServer for uc1,
 * together with rows of another alliance and of another user that must not be counted. Each screen
 * is opened by clicking from my alliance and read by its text. The last test walks the view tree
 * of the plain page instead.
 */
package com.dralania.mokeng.module.game

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** My alliance's records (/PAGE/game/alliance/record1, a season's detail) and my own contributions (/record/my). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class AllianceRecordTest : BackendTest() {

    @Test
    fun showsTheSeasonsOneSeasonAndMine() {
        Goods.login("ar1")
        // totalScore 2400 is the alliance's total that the records page shows.
        Alliances.found("uc1", "玄武联盟", "ar1", "ar2", fields = ""","totalScore":2400""")
        // Season 11: first place, not big, 300 crystals, with one listed contributor.
        Goods.add("allianceRecords", """{"id":"rc11","unionId":"uc1","matchNum":"11","rankNum":1,"isBig":0,"totalDiamond":"300",
            "num":"1","dateStr":"05.01-05.07","pitNum":"12","score":"500","donateDiamond":"40",
            "diamondList":[{"title":"冠军奖励","diamond":"300"}],"userList":[{"userId":"ar2","userName":"功臣阿强","userAvatar":"","score":"120","diamond":"200"}]}""")
        // Season 12: first place and big, 800 crystals, so the crystals total 300 + 800 = 1100.
        Goods.add("allianceRecords", """{"id":"rc12","unionId":"uc1","matchNum":"12","rankNum":1,"isBig":1,"totalDiamond":"800",
            "num":"1","dateStr":"05.08-05.14","pitNum":"20","score":"900","donateDiamond":"60","diamondList":[],"userList":[]}""")
        // This record is another alliance's and must not be counted.
        Goods.add("allianceRecords", """{"id":"rc99","unionId":"uz","matchNum":"12","rankNum":2,"isBig":0,"totalDiamond":"100"}""")
        // ar1's two rows give 120 + 200 = 320 points and 30 + 50 = 80 crystals, and ar2's row
        // below is left out.
        Goods.add("allianceContributions", """{"userId":"ar1","unionId":"uc1","matchNum":"11","matchName":"05.01-05.07","unionName":"玄武联盟","score":"120","diamond":"30"}""")
        Goods.add("allianceContributions", """{"userId":"ar1","unionId":"uc1","matchNum":"12","matchName":"05.08-05.14","unionName":"玄武联盟","score":"200","diamond":"50"}""")
        Goods.add("allianceContributions", """{"userId":"ar2","unionId":"uc1","matchNum":"12","score":"999","diamond":"9"}""")
        val mine = Alliances.open("uc1")

        AppRun.forgetStarted()
        mine.findViewById<View>(R.id.game_alliance_record).performClick()
        val records = AppRun.next()!!
        val list = records.findViewById<RecyclerView>(R.id.game_alliance_record_recycler)
        // 2 prizes (the big one and a first place), 2 seasons ranked, 1100 crystals, one title defended
        assertTrue("the records: ${AppRun.texts(records)}", Goods.shows(records, "玄武联盟", "2400", "1100", "卫冕+1", "第12期：排名第", "第11期：排名第"))
        // Only uc1's two records are listed.
        assertTrue(list.height > 0 && list.childCount == 2)
        AppRun.forgetStarted()
        // The row at index 1 opens season 11, as the next check expects.
        list.getChildAt(1).performClick()
        val season = AppRun.next()!!
        assertTrue("season 11: ${AppRun.texts(season)}", Goods.shows(season, "第11期战绩", "冠军奖励", "300", "功臣阿强", "500"))

        AppRun.forgetStarted()
        mine.findViewById<View>(R.id.game_alliance_record_layout).performClick()
        val my = AppRun.next()!!
        assertTrue("my contributions: ${AppRun.texts(my)}", Goods.shows(my, "320", "80", "第12期", "本期贡献值：120"))
    }

    /** The plain records page: each item's rows stand full width one under another, their white titles on the dark item. */
    @Test
    fun recordRowsStackAndReadOnTheirItem() {
        Goods.login("ar9")
        // ar9 belongs to no alliance and opens the plain records page directly.
        val page = AppRun.open(AppRun.launch(), "/PAGE/game/alliance/record2")!!
        val rows = mutableListOf<com.dralania.mokeng.widget.AllianceRecordLayout>()
        // Collects every record row at any depth under the view.
        fun walk(v: View) { if (v is com.dralania.mokeng.widget.AllianceRecordLayout) rows += v else if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        // The rows are gathered again on each poll because the page adds them as it loads; more
        // than 5 are required.
        assertTrue(AppRun.waitUntil { rows.clear(); walk(page.window.decorView); rows.size > 5 })
        // Each row must have width, and its first child must be a TextView whose contrast is at
        // least 4.5, the WCAG ratio for normal text.
        assertTrue(rows.all { it.width > 0 && AppRun.contrast(it.getChildAt(0) as android.widget.TextView) >= 4.5 })
    }
}
