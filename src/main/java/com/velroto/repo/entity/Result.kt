/*
 * Immutable record of seven string values; `package` needs backticks because it is a Kotlin
 * keyword.
 */
package com.velroto.repo.entity

data class Result(
    val appid: String,
    val nonceStr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
