/*
 * Target record: id, user id and name are required, and the rest are nullable.
 */
package com.velroto.repo.entity

import java.io.Serializable

data class TargetEntity(
    var target_id: Int,
    var user_id: Long,
    var target_name: String,
    var target_platform: List<String>? = null,
    var target_profile_data: Profile? = null,
    var state: String? = null,
    var create_time: String? = null,
    var latest_update_time: String? = null
) : Serializable {
    /**
     * These are declared in the body, so equals, hashCode, copy and toString ignore them.
     */
    var isSelected = false
    var isMenu = false
}
