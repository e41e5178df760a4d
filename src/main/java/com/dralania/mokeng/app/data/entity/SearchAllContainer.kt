/*
 * Holds the result of one search across several content kinds: data groups the hits for each kind,
 * and key carries a list of strings alongside them.
 */
package com.dralania.mokeng.app.data.entity

import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo

data class SearchAllContainer(
    var data: SearchAll?,
    var key: List<String>?
) {
    /**
     * Every list here is nullable, so callers must handle both a null list and an empty one for
     * each kind.
     */
    data class SearchAll(
        var product_blind_box: List<ProductInfo>?,//盲盒
        var product_lucky: List<LuckInfo>?,//好运箱
        var user: List<UserExpertInfo>?,//用户
        var dynamic: List<InteractionInfo>?,//动态
        var circle: List<CircleInfo>?,
        var studio: List<StudioInfo>?,//工作室
        var agent: List<AgentInfo>?,//代理
        var prototype: List<ProtoInfo>?,
        var product_second_hand: List<SearchSecondHand>?//二手
    )
}
