/*
 * Mutable order status record; payment_success defaults to false while other fields start null.
 */
package com.velroto.repo.entity

import com.velroto.repo.UserInfo

data class OrderStatusEntity(
    var order_id: String? = null,
    var order_status: String? = null,
    var payment_success: Boolean? = false,
    var user_info: UserInfo? = null
)
