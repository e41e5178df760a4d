/*
 * Adds an order for the signed-in user, built by OrderListTest.order, with orderType 50 and the
 * ticket fields useDate and ticketAddress. It opens my purchases from the mine tab, taps the order
 * row's detail button and checks the ticket screen. The expected entry code, TMKo521, is the order
 * id o521 with TMK in front. The address and the use date must appear just as stored.
 */
package com.dralania.mokeng.module.mine

import android.view.View
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.buy.BuyHomeActivity
import com.dralania.mokeng.module.buy.OrderListTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** A paid ticket order in my purchases opens its e-ticket: the event, the day and the entry code. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class TicketTest : BackendTest() {

    @Test
    fun paidTicketOrderShowsItsCode() {
        MineRun.signIn("30521", "观展人")
        BackendServer.coll("orders").add(OrderListTest.order("o521", "30521", "30599", "手办展门票", 201).apply {
            addProperty("orderType", 50); addProperty("useDate", "2099-01-01"); addProperty("ticketAddress", "杭州国际博览中心")
        })
        val home = MineRun.mineTab()
        home.findViewById<View>(R.id.mine_bug).performClick()
        val list = MineRun.next<BuyHomeActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(list).contains("手办展门票") })
        OrderListTest.tapInRow(list, "手办展门票", R.id.buy_item_detail)
        val ticket = MineRun.next<TicketActivity>()
        val code = ticket.findViewById<TextView>(R.id.ticket_code)
        // The code is polled because it is filled in after the screen loads; the address and the
        // time are then asserted once.
        assertTrue(AppRun.waitUntil { code.text.toString() == "TMKo521" })
        assertEquals("杭州国际博览中心", ticket.findViewById<TextView>(R.id.ticket_address).text.toString())
        assertEquals("2099-01-01", ticket.findViewById<TextView>(R.id.ticket_time).text.toString())
    }
}
