/*
 * Pairs an optional image URL with a required Int image resource.
 */
package com.velroto.repo.entity

data class BannerBean(
    val imageUrl: String? = null,
    val imageRes: Int
)
