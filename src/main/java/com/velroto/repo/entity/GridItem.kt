/*
 * Holds one grid style entry: JSON fields plus mutable collected, edit and check flags.
 */
package com.velroto.repo.entity

import com.google.gson.annotations.SerializedName

data class GridItem(
    @field:SerializedName(value = "id")
    val style_id: Int?,
    val style_intro: String?,
    val style_name: String?,
    val style_pic: String?,
    var is_collected: Boolean=false,
    var tag: List<String>? = emptyList(),
    var otherPic: Int = -1,
    var isEdit: Boolean = false,
    var isCheck: Boolean = true,
    var isAiHello:Boolean=false,
)
