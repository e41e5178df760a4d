package com.dralania.mokeng.module.news

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.interaction.SocialRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** The invite-for-free campaign: the cards friends helped in less those spent on a free draw, the progress to the chosen product; "mine" lists the helpers. */
@RunWith(RobolectricTestRunner::class)
class InviteFreeTest : BackendTest() {

    @Test
    fun cardsAndProgressThenMyHelpers() {
        SocialRun.signIn("f1", "集卡人")
        BackendServer.coll("cckProducts").add(SocialRun.json("""{"id":"pr-f1","name":"限定机甲","coverPic":"","cckNum":20,"freeOrderNum":0,"cckStock":3,"cckStockAll":5}"""))
        for ((name, num) in listOf("好友甲" to 6, "好友乙" to 4))
            BackendServer.coll("cckHelps").add(SocialRun.json("""{"userId":"f1","userName":"$name","userAvatar":"","num":"$num","remark":"助力","createTime":"2026-12-01","createTimeStamp":1700000000000,"pName":"","alerted":1}"""))
        BackendServer.coll("cckFrees").add(SocialRun.json("""{"userId":"f1","userName":"集卡人","userAvatar":"","num":"3","remark":"","createTime":"2026-12-02","createTimeStamp":1700000000000,"pName":"扭蛋"}"""))
        val main = SocialRun.main()
        val free = SocialRun.route(main, "/PAGE/invite/free")
        assertTrue("invite: ${SocialRun.tree(free)}", SocialRun.shows(free, "我的抽抽卡：7", "攒卡进度7/20", "限量 3/5"))

        free.findViewById<android.view.View>(R.id.invite_free_my).performClick()
        val me = AppRun.next()!!
        assertTrue("mine: ${SocialRun.tree(me)}", SocialRun.shows(me, "x7", "好友甲", "好友乙"))
        val titles = AppRun.stripTitles(me.window.decorView)   // white on their dark strip
        assertTrue("$titles", titles.keys == setOf("助力记录", "免费抽记录") && titles.values.all { it >= 3 })
    }

    /** The winners' dialog with no winners yet still opens and shows the voucher amount. */
    @Test
    fun winnerDialogWithoutWinnersOpens() {
        SocialRun.signIn("f3", "中奖人")
        val dialog = AppRun.open(SocialRun.main(), "/PAGE/invite/free/winner") { withString("KEY_OBJECT", """{"money":"5","list":[]}""") }!!
        assertTrue("winner: ${SocialRun.tree(dialog)}", SocialRun.shows(dialog, "5元一番赏代金券"))
    }
}
