/*
 * Fields default to empty string or false, so omitted values aren't null, although null can still
 * be passed explicitly.
 */
package com.velroto.repo.entity

data class SessionResultEntity(
    val session_id: String? = "",
    val is_consistent: Boolean? = false,
    val message: String? = ""
)
