/*
 * Mutable profile fields, each defaulting to null so an empty instance builds; implements
 * Serializable.
 */
package com.velroto.repo.entity

import java.io.Serializable

data class StaticProfile(
    var name: String? = null,
    var platform: String? = null,
    var type: String? = null,
    var avatar_url: String? = null,  // 头像 URL
    var user_notes: String? = null  // 用户笔记
): Serializable
