/*
 * Serializable holder for optional purpose and rules text, both null by default.
 */
package com.velroto.repo.entity

import java.io.Serializable

data class GroupMeta(
    var purpose: String? = null,
    var rules:String? = null
): Serializable
