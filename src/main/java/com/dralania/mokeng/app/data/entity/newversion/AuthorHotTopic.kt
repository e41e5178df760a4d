/*
 * Describes one author topic, with counts as strings and a list of linked images.
 */
package com.dralania.mokeng.app.data.entity.newversion

/**
 * 作者端话题
 *
 */
data class AuthorHotTopic(
    val id: String,
    val name: String,
    val num: String,
    val hotNum: String,
    val dynamicList: MutableList<AuthorHotTopicImage>
) {
    /**
     * Each entry pairs an id with one image URL.
     */
    data class AuthorHotTopicImage(
        val id: String,
        val imgUrl: String
    )
}
