/*
 * Covers my alliance's prizes and the season's crystals against the stub backend. Each test seeds
 * an alliance and its records, prizes, crystals or helps in BackendServer, and opens my alliance
 * as the app does. It then clicks through dialogs and activities, checking both the texts shown
 * and the stored records afterwards. toast polls because a toast can show after the click returns.
 */
package com.dralania.mokeng.module.game

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.game.alliance.GameAllianceActivity
import com.dralania.mokeng.module.game.alliance.GameAllianceCrystalDialog
import com.dralania.mokeng.module.game.alliance.GameAlliancePrizeDialog1
import com.dralania.mokeng.module.game.alliance.distribute.GameAllianceDispatchConfirmDialog
import com.dralania.mokeng.module.game.alliance.distribute.GameAllianceDistributeModelConfirmDialog
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** My alliance's prizes (the leader picks the mode, then gives the prize: /distribute/model, /distribute/member)
 *  and the season's crystals (claimed from my alliance, shown by /PAGE/game/crystal/dialog). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class AlliancePrizeTest : BackendTest() {

    /** Whether a toast of [text] showed in this test (a late answer to an earlier test may toast after it). */
    private fun toast(text: String) = AppRun.waitUntil { ShadowToast.showedToast(text) }

    /**
     * The leader picks a mode, picks a member and confirms; a second confirmation must not give
     * the prize again.
     */
    @Test
    fun theLeaderPicksTheModeAndGivesThePrizeOnce() {
        // ap1 is logged in and, as the first member, is the leader.
        Goods.login("ap1")
        Alliances.found("ud1", "朱雀联盟", "ap1", "ap2")
        // A big first place with 12 cells is the season result the won dialog shows as 占地12块.
        Goods.add("allianceRecords", """{"id":"rd1","unionId":"ud1","matchNum":"12","rankNum":1,"isBig":1,"score":"900","pitNum":"12"}""")
        Goods.add("alliancePrizes", """{"id":"pz1","unionId":"ud1","slot":0,"bigPrizeName":"限定高达","bigPrizeImg":"gundam.png",
            "prizeType":3,"prizeState":0,"prizeUserId":"","prizeUserName":"","prizeUserAvatar":"","score":"0","pitNum":"0"}""")
        val mine = Alliances.open("ud1")
        assertTrue("the prize: ${AppRun.texts(mine)}", Goods.shows(mine, "分配奖励"))
        val won = Game.dialog(mine, GameAlliancePrizeDialog1::class.simpleName!!)!!  // the leader is told of it once
        assertTrue("the season's result: ${AppRun.texts(won.view!!)}", Game.shows(won, "获得本期大奖", "占地12块"))

        AppRun.forgetStarted()
        won.view!!.findViewById<View>(R.id.game_alliance_prize_champion_btn).performClick()
        val model = AppRun.next()!!
        // Confirming before any mode is chosen must only toast.
        model.findViewById<View>(R.id.game_sure).performClick()
        assertTrue(toast("请选择分配模式"))
        model.findViewById<View>(R.id.game_alliance_prize_distribute_leader).performClick()
        model.findViewById<View>(R.id.game_sure).performClick()
        val sure = Game.dialog(model, GameAllianceDistributeModelConfirmDialog::class.simpleName!!)!!
        assertTrue(Game.shows(sure, "盟主分配"))
        AppRun.forgetStarted()
        sure.view!!.findViewById<View>(R.id.game_alliance_dispatch_sure).performClick()
        val choose = AppRun.next()!!
        // Confirming the mode starts the member list and finishes the mode screen.
        assertTrue(model.isFinishing)
        assertEquals("0", BackendServer.find("alliancePrizes", "id", "pz1").get("prizeType").asString)

        val list = choose.findViewById<RecyclerView>(R.id.recyclerView)
        // Both founded members are listed.
        assertTrue(AppRun.waitUntil { list.childCount == 2 })
        // Confirming with no member chosen must only toast.
        choose.findViewById<View>(R.id.game_sure).performClick()
        assertTrue(toast("请先选择发放的成员"))
        // The row is found by its text rather than its position, so the test holds whatever order
        // the list uses.
        Goods.tap((0 until 2).map { list.getChildAt(it) }.first { AppRun.texts(it).contains("玩家ap2") }.findViewById(R.id.game_alliance_member_item_selected))
        Goods.tap(choose.findViewById(R.id.game_sure))
        val give = Game.dialog(choose, GameAllianceDispatchConfirmDialog::class.simpleName!!)!!
        assertTrue(Game.shows(give, "将限定高达发放给玩家ap2"))
        AppRun.forgetStarted()
        give.view!!.findViewById<View>(R.id.game_alliance_dispatch_sure).performClick()
        val back = AppRun.next()
        assertTrue("my alliance again: $back", back is GameAllianceActivity && Goods.shows(back, "奖励已分配"))
        assertEquals("ap2", BackendServer.find("alliancePrizes", "id", "pz1").get("prizeUserId").asString)

        // The confirm dialog's view is still held, so its button is tapped again. The server must
        // refuse with a toast and keep ap2 as the winner.
        Goods.tap(give.view!!.findViewById(R.id.game_alliance_dispatch_sure))  // the prize is gone: not given twice
        assertTrue(toast("奖励已分配"))
        assertEquals("ap2", BackendServer.find("alliancePrizes", "id", "pz1").get("prizeUserId").asString)
    }

    /**
     * ac1 claims its unclaimed crystals once, then reads the board of everyone's claims.
     */
    @Test
    fun aMemberClaimsTheSeasonsCrystalsOnce() {
        Goods.login("ac1")
        // ac0 leads and ac1 is the logged-in member; matchFlag is 1 here.
        Alliances.found("ue1", "麒麟联盟", "ac0", "ac1", fields = ""","matchFlag":1,"task":{"donateDiamond":"0","totalScore":"90",
            "totalDiamond":"180","effectDiamond":"180","taskList":[]}""")
        // Each entry is "user,diamond,state". ac1's two unclaimed rows add to 60 + 40 = 100, ac0's
        // 80 is marked claimed, and ac9 is not a member of ue1.
        listOf("ac1,60,0", "ac1,40,0", "ac0,80,1", "ac9,5,0").forEach {
            val (who, n, state) = it.split(",")
            Goods.add("allianceCrystals", """{"unionId":"ue1","userId":"$who","diamond":$n,"state":$state}""")
        }
        val mine = Alliances.open("ue1")
        val claim = mine.findViewById<View>(R.id.game_alliance_data2_btn)
        assertTrue("the claim button: ${AppRun.texts(mine)}", AppRun.waitUntil { claim.isShown })

        // The shadow application records started intents, which nextStartedActivity then hands out
        // one at a time.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        AppRun.forgetStarted()
        claim.performClick()
        var intent: Intent? = null
        // Each poll keeps the first intent it gets, since each read consumes it.
        assertTrue(AppRun.waitUntil { intent = intent ?: app.nextStartedActivity; intent != null })
        @Suppress("UNCHECKED_CAST")
        val shown = Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup()
        assertTrue("the crystals won: ${AppRun.texts(shown.get())}", Goods.shows(shown.get(), "+100"))
        // ac1 ends with the 100 claimed, the sum of its two rows.
        assertEquals(100, BackendServer.find("users", "id", "ac1").get("diamond").asInt)
        // Once claimed, the claim button hides.
        assertFalse(claim.isShown)

        shown.pause().stop().destroy()  // closing it shows who claimed how many
        val board = Game.dialog(mine, GameAllianceCrystalDialog::class.simpleName!!)!!
        // The board shows ac0's 80 and ac1's 100.
        assertTrue("the claims: ${AppRun.texts(board.view!!)}", Game.shows(board, "100", "玩家ac0", "+80", "+100"))
        // ac9's 5 belongs to a user outside the alliance and must not be listed.
        assertFalse(AppRun.texts(board.view!!).contains("+5"))
    }

    /**
     * A member opens a running scramble for a prize and sees the points that friends added.
     */
    @Test
    fun aMemberSeesTheirScrambleAndWhoHelped() {
        Goods.login("as1")
        Alliances.found("uh1", "鲲鹏联盟", "as0", "as1")
        // unionScore 300 is the starting points the scramble page shows.
        BackendServer.find("users", "id", "as1").addProperty("unionScore", 300)
        Goods.add("alliancePrizes", """{"id":"pz2","unionId":"uh1","slot":1,"bigPrizeName":"绝版手办","bigPrizeImg":"","prizeType":1,
            "prizeState":1,"maxHelpScore":100,"overTimestamp":${System.currentTimeMillis() / 1000 + 3600},"rule":"点数最高者得"}""")
        Goods.add("users", """{"id":"hf1","nickName":"好友甲","avatar":""}""")
        Goods.add("users", """{"id":"hf2","nickName":"好友乙","avatar":""}""")
        // as1 is helped by hf1 with 70 and hf2 with 50, 120 in all. as0's help of 9 belongs to
        // another user and is not counted.
        Goods.add("allianceHelps", """{"prizeId":"pz2","userId":"as1","helperId":"hf1","score":70}""")
        Goods.add("allianceHelps", """{"prizeId":"pz2","userId":"as1","helperId":"hf2","score":50}""")
        Goods.add("allianceHelps", """{"prizeId":"pz2","userId":"as0","helperId":"hf2","score":9}""")
        val mine = Alliances.open("uh1")
        assertTrue("the prize: ${AppRun.texts(mine)}", Goods.shows(mine, "奖励争夺中"))

        AppRun.forgetStarted()
        mine.findViewById<View>(R.id.game_alliance_prize_dispatch1).performClick()
        val scramble = AppRun.next()!!
        // 300 of the season and the friends' 120, counted up to the cap of 100
        assertTrue("the scramble: ${AppRun.texts(scramble)}", Goods.shows(scramble, "点数最高者得", "获得300初始点数", "400(+100)", "已有2名好友为你加速", "后揭晓"))
        AppRun.forgetStarted()
        scramble.findViewById<View>(R.id.game_alliance_scramble_friend_detail).performClick()
        val boost = AppRun.next()!!
        val list = boost.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue("the helpers: ${AppRun.texts(boost)}", AppRun.waitUntil { list.childCount == 2 })
        // Only the helpers' names and their points are kept, and they must come in this order.
        assertEquals(listOf("好友甲", "+70", "好友乙", "+50"), AppRun.texts(boost).filter { it.startsWith("好友") || it.startsWith("+") })
    }
}
