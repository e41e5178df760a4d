/*
 * Reports search behaviour to the server through SearchService and keeps, in memory, per-keyword
 * and per-tab counts of pages reached and products opened. setContext must run before any report,
 * because the repository manager and the saved user info are both read through context. recordPage
 * and recordPro update the counters and then call searchRecord. buyEvent marks a purchase, which a
 * later product event reports. Each successful request stores its identifier so the next report
 * can point back to it, and reset clears every counter and link.
 */
package com.dralania.mokeng.app.utils

import android.content.Context
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.app.data.api.service.SearchService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.EventOrderCreate
import com.dralania.mokeng.app.event.newversion.SearchRecordEventPage
import com.dralania.mokeng.app.event.newversion.SearchRecordEventPro
import io.reactivex.schedulers.Schedulers

/**
 * 搜索行为埋点上报
 */
object SearchPoint {
    // Accessors renamed on the JVM so the Java-style setContext(..) below can be declared.
    @set:JvmName("setContextValue")
    @get:JvmName("getContextValue")
    lateinit var context: Context
    /**
     * Resolved on first use, so it needs context already set; otherwise the lateinit read throws.
     */
    private val repositoryManager by lazy { ArmsUtils.obtainAppComponentFromContext(context).repositoryManager() }

    //    mutableMap<搜索词，mutableMap<tab,页码>>，每次打开app所有都需要赋值为空
    private val pageNum: MutableMap<String, MutableMap<Int, Int>> by lazy { mutableMapOf() }

    //    mutableMap<搜索词，mutableMap<tab,商品数量>>，每次打开app所有都需要赋值为空
    private val proNum: MutableMap<String, MutableMap<Int, Int>> by lazy { mutableMapOf() }

    //    保存最后请求时搜索词
    private var lastSearchStr: String? = null

    //   有没有过1条搜索记录
    private var searchRecordFirstDone = false

    @set:JvmName("setCurrentSearchStrValue")
    @get:JvmName("getCurrentSearchStrValue")
    var currentSearchStr: String? = null
    @set:JvmName("setVisitSearchTabValue")
    @get:JvmName("getVisitSearchTabValue")
    var visitSearchTab = 0//用户在哪个tab操作的搜索（或浏览搜索结果）
    var visitProId: String? = null //用户查看过的商品id
    private var buySomeThing = false //用户购买了商品

    /**
     * Fresh for every searchRecord call, and sent as that report's identifier.
     */
    private var identifier: String? = null
    /**
     * Identifier of the last type 3 report; the type 4 purchase report is sent under it.
     */
    private var identifierPro: String? = null
    /**
     * Identifier of the last successful non-product report, sent as LastIdentifier, pId or the
     * type 2 identifier.
     */
    private var identifierLast: String? = null

    /** Java-style accessors, as MyAppLifecycle and SearchGlobalActivity call them. */
    fun setContext(context: Context) {
        this.context = context
    }

    fun setCurrentSearchStr(searchStr: String?) {
        currentSearchStr = searchStr
    }

    fun getCurrentSearchStr(): String? = currentSearchStr

    fun setVisitSearchTab(tab: Int) {
        visitSearchTab = tab
    }

    /**
     * 重置搜索记录，包括页码和商品总量等数据
     */
    fun reset() {
        proNum.clear()
        pageNum.clear()
        identifier = null
        identifierLast = null
        identifierPro = null
        lastSearchStr = null
        searchRecordFirstDone = false
        visitProId = null
        buySomeThing = false
    }

    /**
     * 购买了商品（set）
     */
    fun buyEvent(event: EventOrderCreate) {
        // A purchase only counts while an opened product is pending; the type 4 report clears both
        // values.
        if (visitProId != null) {
            buySomeThing = true
        }
    }

    /**
     * 商品数量记录
     *
     * @param event 商品访问事件，包含搜索词和商品id
     */
    fun recordPro(event: SearchRecordEventPro) {
        // Exceptions are swallowed, so a failure inside searchRecord (for example a null keyword)
        // leaves no trace.
        try {
            when {
                event.exist -> {
                    //商品已访问过时，上报是否购买
                    searchRecord(false, true, buySomeThing.toString())
                }
                else -> {
                    // The first visit for a keyword starts its map at 1 for the current tab; two
                    // visits on tab 1 give {1: 2}.
                    if (proNum[event.keyword] == null) {
                        val mutableMap = mutableMapOf<Int, Int>()
                        mutableMap[visitSearchTab] = 1
                        proNum[event.keyword] = mutableMap
                    } else {
                        // A tab with no entry yet counts from 0, so its first visit stores 1.
                        var pro = proNum[event.keyword]?.get(visitSearchTab) ?: 0
                        proNum[event.keyword]!![visitSearchTab] = ++pro
                    }
                    visitProId = event.id
                    searchRecord(false, true, event.id)
                }
            }
        } catch (_: Exception) {
        }
        return
    }

    /**
     * 页码记录
     *
     * @param event 翻页事件，包含搜索词和页码
     *
     */
    fun recordPage(event: SearchRecordEventPage) {
        try {
            // Page 0 is ignored and is neither stored nor reported.
            if (event.page == 0) {
                return
            }
            if (pageNum[event.keyword] == null) {
                val mutableMap = mutableMapOf<Int, Int>()
                mutableMap[visitSearchTab] = event.page
                pageNum[event.keyword] = mutableMap
            } else {
                val page = pageNum[event.keyword]?.get(visitSearchTab) ?: 0
                // Only a higher page is stored and reported: with 3 stored, page 2 returns here
                // and page 5 stores 5.
                if (page >= event.page) {
                    return
                }
                pageNum[event.keyword]!![visitSearchTab] = Math.max(page, event.page)
            }
            // A first record for the keyword also reports when the event asks for a request.
            if (event.request)
                searchRecord()
        } catch (_: Exception) {
        }
        return
    }

    /**
     * last sends the type 2 summary, jumpPro sends a click or purchase report depending on proId,
     * and otherwise a keyword search report is sent.
     */
    fun searchRecord(last: Boolean = false, jumpPro: Boolean = false, proId: String? = null) {
        // MD5 of the saved user id, or an empty string when there is none, plus the current
        // millis, so each call gets its own value even if it returns early.
        identifier = CommonUtils.toMD5(((DataHelper.getDeviceData(context, "SP_UserInfo") as UserInfo?)?.id
            ?: "") + System.currentTimeMillis())

        val service = repositoryManager.obtainRetrofitService(SearchService::class.java)
        val map = mutableMapOf<String, Any>()
        //type ：0 首次搜索；1 非首次搜索；2 汇总全部页码与商品数；3 点击具体商品；4 上报是否购买
        if (last) {
            map["type"] = 2
            if (!identifierLast.isNullOrEmpty()) {
                map["identifier"] = identifierLast!!
            }
            var pageTotal = 0
            var proTotal = 0
            // Sums over every keyword and tab: {"a": {0: 3, 1: 2}} gives a pageTotal of 5.
            pageNum.forEach { it ->
                it.value.forEach {
                    pageTotal += it.value
                }
            }
            proNum.forEach { it ->
                it.value.forEach {
                    proTotal += it.value
                }
            }
            map["proNum"] = proTotal
            map["pageNum"] = pageTotal
        } else if (jumpPro) {  //点击具体商品
            // The strings "true" and "false" come from recordPro's purchase path; any other value
            // is a product id.
            when (proId) {
                "true", "false" -> {//proId 为是否购买
                    map["type"] = 4
                    // With no earlier click report nothing is sent, and visitProId and
                    // buySomeThing stay as they were.
                    if (identifierPro == null) return
                    if (identifierPro!!.isNotEmpty()) {
                        map["identifier"] = identifierPro!!
                    }
                    map["isBuy"] = if (proId == "true") "1" else "0"
                    // Purchase tracking is cleared before the request result arrives.
                    visitProId = null
                    buySomeThing = false
                }
                else -> {
                    map["type"] = 3
                    if (identifier != null) {
                        if (identifier!!.isNotEmpty()) {
                            map["identifier"] = identifier!!
                        }
                        // The later purchase report is sent under this click's identifier.
                        identifierPro = identifier
                    }
                    if (!identifierLast.isNullOrEmpty()) {
                        map["pId"] = identifierLast!!
                    }
                    if (!proId.isNullOrEmpty()) {
                        map["targetId"] = proId
                    }
                }
            }
        } else {
            if (!identifier.isNullOrEmpty()) {
                map["identifier"] = identifier!!
            }
            // Throws when no keyword is set, so currentSearchStr must be set before a search
            // report.
            map["keyword"] = currentSearchStr!!
            if (searchRecordFirstDone) {
                map["type"] = 1
                if (!identifierLast.isNullOrEmpty()) {
                    map["LastIdentifier"] = identifierLast!!
                }
                var pageTotal = 0
                var proTotal = 0
                // Type 1 carries only the previous keyword's totals, summed over its tabs.
                pageNum[lastSearchStr]?.forEach {
                    pageTotal += it.value
                }
                proNum[lastSearchStr]?.forEach {
                    proTotal += it.value
                }
                map["proNum"] = proTotal
                map["pageNum"] = pageTotal
            } else {
                map["type"] = 0
            }
        }

        // Captured now, because a newer call may replace both fields before this response arrives.
        val requestIdentifier = identifier
        val requestSearchStr = currentSearchStr
        service.searchRecord(map)
                .subscribeOn(Schedulers.io())
                .subscribe {
                    searchRecordFirstDone = true
                    // Click and purchase reports never change the search chain.
                    if (!jumpPro) {
                        identifierLast = requestIdentifier
                        lastSearchStr = requestSearchStr
                    }
                }
    }
}
