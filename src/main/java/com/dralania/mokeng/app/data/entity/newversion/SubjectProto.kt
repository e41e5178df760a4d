/*
 * Holds one subject's texts, images and related items; only clickImage can be reassigned, and
 * relationObjList is a mutable list.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class SubjectProto(
    val subjectId: String,
    val name: String,
    val bannerPic: String?,
    val subTitle: String,
    val des: String,
    var clickImage: String?,
    val relationProtoIds: String,
    val relationObjList: MutableList<SubjectRelation>
) {

}
