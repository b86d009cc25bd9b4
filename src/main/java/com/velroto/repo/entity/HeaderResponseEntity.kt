/*
 * Optional list of avatar entries, each with a selection flag.
 */
package com.velroto.repo.entity

data class HeaderResponseEntity(
    val avatars: List<HeaderEntity>? = null
) {
    data class HeaderEntity(
        val id: Long =-1,
        val name: String? = "",
        val avatar_url: String? = "",
        val type: String? = ""
    ){
     /**
      * Body property: equals, hashCode and copy ignore it.
      */
     var isSelected: Boolean =false
    }
}
