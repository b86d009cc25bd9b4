/*
 * Style entry like GridItem, adding required favorite_time, extra and index fields; JSON "id"
 * fills style_id.
 */
package com.velroto.repo.entity

import com.google.gson.annotations.SerializedName

data class HelloStyleEntity(
    @field:SerializedName(value = "id")
    val style_id: Int?,
    val style_intro: String?,
    val style_name: String?,
    val style_pic: String?,
    var is_collected: Boolean=false,
    var favorite_time: String,
    var extra: String,
    var index: Int,
    var tag: List<String>? = emptyList()
)
