/*
 * Holds a payment reply: status code, message, order_id and pay_string.
 */
package com.velroto.repo.entity

data class AlipayEntity(
    val code: Int,
    val message: String,
    val order_id: String,
    val pay_string: String
)
