/*
 * Drives two screens whose work reaches outside hosts: the seller's delivery form, where a scanned
 * code fills in the courier and submit ships the order, and the new-auction form, which turns the
 * device's last known GPS fix into a place. Each test first sets up what the screen will read:
 * records through Hall and Goods, and permissions and location through Robolectric shadows. It
 * then acts through the views and waits on the outcome with AppRun.waitUntil, because the answers
 * arrive after the click returns.
 */
package com.dralania.mokeng.app.config

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.auction.AuctionSellerUIActivity
import com.dralania.mokeng.module.auction.Hall
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.newversion.Trade
import com.dralania.mokeng.module.product.Goods
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The outside hosts the app names (the express lookup, the geocoder), answered on this machine by the stand-in's
 *  replacements, through the screens that call them. */
@RunWith(RobolectricTestRunner::class)
class OutsideHostsTest : BackendTest() {

    @Test
    fun aScannedTrackingNumberFillsInItsCourier() {
        // endTimeStamp is in seconds (milliseconds divided by 1000), set one hour back so the
        // auction has already ended.
        Hall.auction("osx1", "寄出的扎古", 300.0, """{"state":2,"endTimeStamp":${System.currentTimeMillis() / 1000 - 3600},"type":1,"userId":"osxu1","paid":true}""")
        Goods.add("auctionRecords", """{"auctionId":"osx1","userId":"osxb","userName":"买家丁","userAvatar":"","price":"300","showCreateTime":""}""")
        // The returned record is kept so the last asserts read the order's state and express
        // fields as the server holds them.
        val order = Goods.add("orders", """{"id":"AOsx1","userId":"osxb","auctionId":"osx1","state":201,"createTime":${System.currentTimeMillis()}}""")
        val my = Hall.myAuctions("osxu1", "寄出的扎古", sellerTab = R.string.wait_delivery)
        // forgetStarted comes right before each tap whose started screen the test then picks up
        // with AppRun.next or nextIntent, here and in scan.
        AppRun.forgetStarted()
        Trade.tapText(my, "寄出的扎古")
        val seller = AppRun.next(AuctionSellerUIActivity::class.java) as FragmentActivity
        // Granted on the application before the form is opened, so the later scan taps run with
        // both permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // the button opens the form only once the page has its order
        assertTrue("seller: ${AppRun.texts(seller)}", Goods.shows(seller, "寄出的扎古", "买家丁"))
        seller.findViewById<View>(R.id.product_win_button).performClick()
        // The form is looked up under the name Order_Express; the !! fails the test if no such
        // dialog is showing.
        val express = Game.dialog(seller, "Order_Express")!!.requireView()
        val company = express.findViewById<EditText>(R.id.express_add_company)
        // Each scan starts the scanner from the form, then hands the seller screen an OK result
        // carrying the code in CodeUtils' success shape, as if the scanner had returned.
        fun scan(code: String) {
            AppRun.forgetStarted()
            express.findViewById<View>(R.id.express_add_zxing).performClick()
            val scanner = AppRun.nextIntent(CaptureActivity::class.java)!!
            // no camera here: the code the person's scan reads comes back as the scanner's answer
            shadowOf(seller).receiveResult(scanner, Activity.RESULT_OK,
                Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).putExtra(CodeUtils.RESULT_STRING, code))
        }

        // a code of no courier's form: the company is left to fill in, and sending without it is refused
        scan("AB12")
        express.findViewById<View>(R.id.express_add_submit).performClick()
        // Compared straight after the click, without a wait: the refusal shows before anything
        // goes out.
        assertEquals(seller.getString(R.string.fill_in_courier_company), ShadowToast.getTextOfLatestToast())
        // The form recognises this code; the company field fills only after the lookup answers, so
        // the test waits on its text instead of reading it at once.
        scan("YT1234567890123")
        assertTrue(AppRun.waitUntil { company.text.toString() == "圆通速递" })
        express.findViewById<View>(R.id.express_add_submit).performClick()
        assertTrue(AppRun.waitUntil { order["state"].asInt == 211 })   // shipped: the buyer has it to receive
        // Both fields are read from the server's copy of the order, so this checks what was sent,
        // not only what the form shows.
        assertEquals(listOf("圆通速递", "YT1234567890123"), listOf(order["expressCompany"].asString, order["expressCode"].asString))
    }

    @Test
    fun theAuctionFormTakesItsPlaceFromTheDevicesLocation() {
        val app = RuntimeEnvironment.getApplication()
        // The permission, an enabled GPS provider and a last known fix are all in place before the
        // form opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.25; longitude = 120.14; time = System.currentTimeMillis() })   // by the West Lake
        Goods.login("ogu1")
        val one = AppRun.open(AppRun.launch(), "/PAGE/auction/new1")!!
        val address = one.findViewById<TextView>(R.id.auction_new_address)
        // The address fills only after the place lookup answers, hence the wait; the message shows
        // what the field held if it fails.
        assertTrue("address: ${address.text}", AppRun.waitUntil { address.text.toString() == "浙江省 杭州市 西湖区" })
    }
}
