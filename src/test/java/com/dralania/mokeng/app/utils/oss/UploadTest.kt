/*
 * Checks both ways a picture reaches the backend from the app's forms. A local file picked for a
 * reply is uploaded, and the saved reply points at the upload. A listing whose picture is already
 * online is edited and saved without a new upload. Each test builds what the page is given (a
 * LocalMedia for a PNG written to the cache, or a ProductDetail parsed from the seeded listing),
 * opens the page through ARouter with it, taps the header's corner button and reads
 * BackendServer's collections.
 */
package com.dralania.mokeng.app.utils.oss

import android.graphics.Bitmap
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.interaction.SocialRun
import com.dralania.mokeng.module.login.Screens.login
import com.dralania.mokeng.module.login.Screens.opened
import com.dralania.mokeng.module.reply.ReplyNewActivity
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer
import java.io.File

/** A picture picked for a reply is uploaded to the stand-in's storage before the reply names it. */
@RunWith(RobolectricTestRunner::class)
class UploadTest : BackendTest() {

    @Test
    fun pickedPictureIsUploadedAndTheReplyNamesIt() {
        val main = login("13600002222")
        SocialRun.post("p-u1", "10001", "新到的原型")
        // what a video's comment box hands to the reply page once a photo is picked
        val photo = File(main.cacheDir, "photo.png")
        // A 40×30 bitmap compressed to PNG gives a real file, and the upload's recorded size is
        // checked against its length.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // path and androidQToPath both name the file, so the page finds it whichever one it reads.
        val picked = LocalMedia().apply { path = photo.absolutePath; androidQToPath = photo.absolutePath; mimeType = "image/png"; width = 40; height = 30; size = photo.length() }
        ARouter.getInstance().build("/PAGE/product/reply/new1").withString("KEY_ID", "p-u1").withObject("KEY_LIST", listOf(picked))
            .withInt("KEY_TYPE", 1).navigation(main)
        val reply = opened(ReplyNewActivity::class.java)!!
        assertEquals(2, reply.findViewById<RecyclerView>(R.id.reply_new_pic).adapter!!.itemCount)

        reply.findViewById<EditText>(R.id.reply_new_content).setText("看看细节")
        // This header_corner id is taken from com.ixvavik.oqsl.R, so it is written with its full
        // name.
        reply.findViewById<android.view.View>(com.ixvavik.oqsl.R.id.header_corner).performClick()

        // The reply is saved only after the upload completes, so once it exists, the upload record
        // can be read.
        assertTrue(AppRun.waitUntil { BackendServer.coll("replies").size() == 1 })
        // single fails unless exactly one upload was recorded.
        val upload = BackendServer.coll("uploads").single().asJsonObject
        assertEquals(photo.length(), upload["size"].asLong)
        assertTrue(upload["name"].asString.startsWith("image/reply"))
        // The reply's imgUrl must be the storage host followed by the uploaded object's name,
        // tying the two records together.
        assertEquals("https://bucket.storage.example/" + upload["name"].asString,
            BackendServer.coll("replies")[0].asJsonObject["imgUrl"].asString)
    }

    @Test
    fun editedListingKeepsItsOnlinePicture() {
        val online = "https://bucket.storage.example/image/product/old.png"
        com.dralania.mokeng.module.product.Goods.login("up-u2")
        // The cover, the image list and picUrls all hold the same online URL.
        val listing = com.dralania.mokeng.module.product.Goods.add("products", """{"id":"up-p1","name":"旧机甲","coverPic":"$online",
            "imgUrls":["$online"],"picUrls":"$online","presentPrice":50.0,"description":"旧描述","state":12,"type":1,"userId":"up-u2"}""")
        // The page receives a ProductDetail under KEY_OBJECT, built here with Gson from the seeded
        // listing itself.
        val detail = com.google.gson.Gson().fromJson("""{"product":$listing,"image":[{"url":"$online"}]}""",
            com.dralania.mokeng.app.data.entity.ProductDetail::class.java)
        // Counted before the app starts, so any upload made by the edit shows up as a difference
        // at the end.
        val uploads = BackendServer.coll("uploads").size()
        val main = AppRun.launch()
        val edit = AppRun.open(main, "/PAGE/product/edit") { withObject("KEY_OBJECT", detail) }!!
        edit.findViewById<android.widget.TextView>(R.id.product_new_content).text = "新机甲"
        edit.findViewById<android.view.View>(R.id.header_corner).performClick()
        // listing is the server's own record, so its name changes only once the save has arrived.
        assertTrue("the edit is saved", AppRun.waitUntil { listing["name"].asString == "新机甲" })
        assertEquals(online, listing["picUrls"].asString)
        assertEquals("nothing is uploaded again", uploads, BackendServer.coll("uploads").size())
    }
}
