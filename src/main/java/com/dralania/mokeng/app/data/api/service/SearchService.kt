/*
 * Declares the search endpoints as a Retrofit interface. Each method maps to one HTTP GET, and its
 * result comes back as a cold Observable wrapping CommonResponse, so no request is sent until a
 * caller subscribes. Nine methods share /search/searchByType and differ only in the element type
 * the body is parsed into. The query map alone decides what the server is asked for, so the method
 * a caller picks must have a type that matches those parameters. Paths that begin with a slash
 * resolve against the host of the base URL and drop any path the base URL carries.
 */
package com.dralania.mokeng.app.data.api.service

import com.dralania.mokeng.app.data.entity.AgentInfo
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.ProductInfo
import com.dralania.mokeng.app.data.entity.SearchAllContainer
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface SearchService {
    /**
     * 搜索-获取提示文字
     */
    @GET("/search/getText")
    fun searchLabel(@Query("type") type: Int): Observable<CommonResponse<String>>

    /**
     * 搜索-全局搜索
     */
    @GET("/search/searchAll")
    fun searchGlobalAll(@Query("keyword") keyword: String): Observable<CommonResponse<SearchAllContainer>>

    /**
     * 搜索-全局搜索-资源搜索
     */
    @GET("/search/searchByType")
    fun searchGlobalProduct(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<ProductInfo>>>

    /**
     * 搜索-全局搜索-资源搜索
     */
    @GET("/search/searchByType")
    fun searchGlobalProduct1(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<ProductInfo>>>

    /**
     * 搜索-全局搜索-资源搜索
     */
    @GET("/search/searchByType")
    fun searchGlobalProduct2(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<LuckInfo>>>

    /**
     * 搜索-全局搜索-原型搜索
     */
    @GET("/search/searchByType")
    fun searchGlobalProtoType(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<ProtoInfo>>>

    /**
     * 搜索-全局搜索-代理商搜索
     */
    @GET("/search/searchByType")
    fun searchGlobalAgent(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<AgentInfo>>>

    /**
     * 搜索-全局搜索-圈子搜索
     */
    @GET("/search/searchByType")
    fun searchGlobalCircle(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<CircleInfo>>>

    /**
     * 搜索-全局搜索-动态搜索
     */
    @GET("/search/searchByType")
    fun searchGlobalInteraction(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InteractionInfo>>>

    /**
     * 搜索-全局搜索-工作室搜索
     */
    @GET("/search/searchByType")
    fun searchGlobalStudio(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<StudioInfo>>>

    /**
     * 搜索-全局搜索-达人搜索
     */
    @GET("/search/searchByType")
    fun searchGlobalUser(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<UserExpertInfo>>>

    /**
     * 搜索-搜索记录提交
     */
    @GET("/searchActRecord/record")
    fun searchRecord(@QueryMap map: Map<String, Any>): Observable<CommonResponse<Void>>
}
