/*
 * Groups a list of Role records under one integer role_type value.
 */
package com.velroto.repo.entity

data class RoleEntity(
    val role_type: Int,
    val user_roles: List<Role>
)
