/*
 * Seeds two studio categories with one studio each, opens the studios directory by its route, and
 * waits until both tab names and both studio titles are shown. Each title must then appear exactly
 * once across the built pages, so neither category's page also lists the other's studio.
 */
package com.dralania.mokeng.module.home

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.mine.MineRun
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** The studios directory (its route /PAGE/studio/all/new): a tab a category, each listing only its own studios. */
@RunWith(RobolectricTestRunner::class)
class HomeStudiosTest : BackendTest() {

    /**
     * A studio record that categoryId ties to one of the seeded categories; the counts and intro
     * are fixed and the image array is empty.
     */
    private fun studio(id: String, title: String, cat: String) = JsonObject().apply {
        addProperty("id", id); addProperty("title", title); addProperty("categoryId", cat); addProperty("intro", "原创工作室")
        addProperty("protoNum", 4); addProperty("newProtoNum", 1); addProperty("userId", "u$id"); add("protoImgArr", JsonArray())
    }

    @Test
    fun listsStudiosByCategory() {
        MineRun.signIn("31201", "逛工作室")
        BackendServer.coll("studioCategories").apply {
            add(JsonObject().apply { addProperty("id", "c1"); addProperty("name", "手办") })
            add(JsonObject().apply { addProperty("id", "c2"); addProperty("name", "雕塑") })
        }
        BackendServer.coll("studios").apply { add(studio("s1", "星火工作室", "c1")); add(studio("s2", "石刻工坊", "c2")) }
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/studio/all/new").navigation(home)
        val screen = MineRun.next<StudioAllActivity>()
        // Waits because the categories and their pages load after the screen opens.
        assertTrue("studios: ${AppRun.texts(screen)}", AppRun.waitUntil { AppRun.texts(screen).containsAll(listOf("手办", "雕塑", "星火工作室", "石刻工坊")) })
        // both category pages are built; each studio is on its own category's page only
        assertEquals(1, AppRun.texts(screen).count { it == "星火工作室" })
        // A count of 2 would mean the studio also appeared on the other category's page.
        assertEquals(1, AppRun.texts(screen).count { it == "石刻工坊" })
    }
}
