/*
 * InteractionInfo holds one post of an interaction feed: author and role, title and text, pictures
 * or video, counters, a linked product, collection and vote. It is Serializable, and as a
 * MultiItemEntity its typeItem picks the row layout when it sits in a multi-type adapter list.
 * htmlString builds a page from the title and formatRichText, then swaps each image or video
 * placeholder for a tag that an ArticleImg or ArticleVid entry builds. The shared escapeHtml
 * escapes the title and every tag attribute taken from data. The nested classes model linked
 * products and hot comments.
 */
package com.dralania.mokeng.app.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.data.entity.newversion.Vote
import java.io.Serializable

class InteractionInfo : Serializable, MultiItemEntity {
    var id: String? = null
    var userId: String? = null
    var userName: String? = null
    var userAvatar // 头像
            : String? = null
    var avatarFrame: String? = null
    var admin //身份
            = 0
    var isFollow //是否关注
            = 0
    var isKl //是否口令
            = 0
    var title // 标题
            : String? = null
    var content: String? = null
    var topicId // 话题id
            : String? = null
    var topicList: MutableList<Topic>? = null
    var type = 0
    var typeName: String? = null

    var typeItem = 1
    var relationType // 关联作品或直播
            = 0

    /**
     * Private and never assigned in this class, so htmlString is the only code here that reads it.
     * When it is null, htmlString skips image replacement.
     */
    private var articleImgList: List<ArticleImg>? = null

    private var articleVideoList: List<ArticleVid>? = null

    var videoUrl // 视频地址
            : String? = null
    var videoSnapshot // 视频首帧
            : String? = null
    var duration // 视频时长
            : Long = 0
    var videoWidth = 0
    var videoHeight = 0
    var picUrls: List<String>? = null
    var smallUrls: List<String>? = null
    var medalUrls: List<String>? = null

    //专题、合集
    var collectId: String? = null
    var collectName: String? = null
    var relationObjList: List<InteractionProduct>? = null
    var publishTargetId: String? = null
    var createTime // 创建时间
            : String? = null
    var createTimeStamp // 创建时间戳
            : Long = 0
    var commentNum // 评论
            = 0

    var isPlayAnimation = false
    /**
     * For a Kotlin property named isPraise, the getter would be isPraise and the setter setPraise.
     * These JvmName annotations move the accessors and the explicit functions apart, so their JVM
     * signatures do not clash. Java therefore sees getIsPraise/isPraise and praise(int).
     */
    @get:JvmName("getIsPraise") var isPraise // 点赞
            = 0
    fun isPraise() = isPraise
    @JvmName("praise") fun setPraise(value: Int) { isPraise = value }
    /**
     * Renamed to playAnimation because the isPlayAnimation property already has a setter called
     * setPlayAnimation on the JVM.
     */
    @JvmName("playAnimation") fun setPlayAnimation(value: Boolean) { isPlayAnimation = value }
    /**
     * Renamed to praiseNum because it would clash with the generated setter of the praiseNum
     * property.
     */
    @JvmName("praiseNum") fun setPraiseNum(value: Int) { praiseNum = value }

    var praiseNum // 点赞
            = 0

    //热门评论
    var hotCommend: List<Reply>? = null
    var readNum // 阅读
            = 0
    var shareNum // 分享
            = 0
    var grassMoney // 草钱
            : String? = null
    var grassNum // 草箱数
            : String? = null
    var videoMoney // 视频余额
            : String? = null
    var pId // 商品id
            : String? = null
    var pName // 商品名称
            : String? = null
    var pCoverPic // 商品封面
            : String? = null
    var pPrice // 商品价格
            : String? = null
    var pStudioName // 工作室名
            : String? = null
    var formatRichText // html 文章内容
            : String? = null
    var imgUrl: String? = null
    var createTimeStr // 统一时间显示格式，类似发布时间
            : String? = null
    var createDateTimeStr // 日期格式显示时间，类似贴吧发帖
            : String? = null
    var createTimeMin //最小单位显示时间，例：3分钟前
            : String? = null
    var superVip: Int = 0 //是否是超级裙主
    var userRole: Int = 0 //用户角色
    var roleName // 用户角色名称
            : String? = null
    var coverHeight = 0
    var coverWidth = 0
    var vote: Vote? = null
    var position = 0

    var flag=1
    /**
     * Returns typeItem, which defaults to 1, so a post shows the type-1 layout unless typeItem is
     * set.
     */
    override fun getItemType(): Int {
        return typeItem
    }

    // Wraps the rich text in an html page and swaps image/video placeholders for their tags
    val htmlString: String
        get() {
            // Each read builds the wrapped result in a local, so every read starts from the text
            // that was loaded. Only the title is
            // escaped, because the body is already html.
            var html =
                "<html><body><b><div style=\"font-size: 24px; color: rgba(51,51,51,1); margin-top: 2px; margin-bottom: 20px;\">" + escapeHtml(title) + "</div></b>" + formatRichText + "</body></html>"
            // Every occurrence of each ref is replaced, and images run before videos. For example,
            // ref "[img1]" with src "a.jpg" and width "300" becomes <img src="a.jpg" width="300"
            // height="auto"/>.
            if (articleImgList != null) {
                for (img in articleImgList!!) {
                    html = html.replace(
                        img.ref ?: "",
                        img.imageLabel
                    )
                }
            }
            if (articleVideoList != null) {
                for (video in articleVideoList!!) {
                    html = html.replace(
                        video.ref ?: "",
                        video.videoLabel
                    )
                }
            }
            // The tags and the title are built fresh on each read. The text placed between them is
            // formatRichText as stored.
            return html
        }

    //富文本字符串
    var richText: String? = null

    /**
     * The ampersand must be replaced first. For example, "<" becomes "&lt;", and a later ampersand
     * pass would turn that into "&amp;lt;".
     */
    private fun escapeHtml(value: Any?): String {
        // A null value becomes an empty attribute or title, and any other value is escaped from
        // its toString().
        return (value?.toString() ?: "")
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
    }

    constructor() {}


    /**
     * The element type of relationObjList. id, type, name, coverPic and collNum have no defaults,
     * so they must be given on construction.
     */
    data class InteractionProduct(
        var id: String,
        var type: Int,
        var name: String,
        var coverPic: String,
        var userName: String? = null,
        val price: String? = null,
        val collNum: Int,
    ) : Serializable

    /**
     * It is an inner class so it can call the enclosing object's private escapeHtml. An instance
     * can only be built from an InteractionInfo and keeps a reference to it.
     */
    inner class ArticleImg(val height: String? = null, val ref: String? = null, val src: String? = null, val width: String? = null) : Serializable {
        val imageLabel: String
            get() = "<img src=\"${escapeHtml(src)}\" width=\"${escapeHtml(width)}\" height=\"auto\"/>"
    }

    inner class ArticleVid(val coverPic: String? = null, val height: String? = null, val ref: String? = null, val src: String? = null, val width: String? = null) : Serializable {
        /**
         * Only src and coverPic come from the data. The player is always 100% wide and 200 high,
         * with controls shown and download hidden from the controls list.
         */
        val videoLabel: String
            get() = "<video src=\"${escapeHtml(src)}\" width=\"100%\" height=\"200\" controls=\"controls\" controlslist=\"nodownload\" poster=\"${escapeHtml(coverPic)}\" preload=\"auto\"/>"
    }


    /**
     * An inner class, so a hot comment is created through an InteractionInfo instance. isPraise
     * and isPlayAnimation must be passed in.
     */
    inner class HotCommend(
        val id: String? = null,
        val content: String? = null,
        var praiseNum: Int = 0,
        val userId: String? = null,
        val userName: String? = null,
        var isPraise: Int,
        var isPlayAnimation: Boolean,
        val videoUrl: String? = null,
        val videoSnapshot: String? = null,

        var smallUrls: List<String>? = null
    ) : MultiItemEntity {
        /**
         * Always type 1, whatever the comment holds.
         */
        override fun getItemType(): Int {
            return 1
        }
    }
}
