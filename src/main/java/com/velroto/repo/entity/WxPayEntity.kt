/*
 * Holds a numeric code, an order id string and a result value.
 */
package com.velroto.repo.entity

data class WxPayEntity(
    val code: Int,
    val order_id: String,
    val result: Result,
)
