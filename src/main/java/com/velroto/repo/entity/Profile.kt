/*
 * Mutable serializable holder of three optional profile parts, each null until set.
 */
package com.velroto.repo.entity

import java.io.Serializable

data class Profile(
    var `static_profile`: StaticProfile? =null,
    var `person_meta`: Meta? =null,
    var `group_meta`: GroupMeta? =null
):Serializable
