/*
 * Read-only product record whose data-class equality compares all nine fields, which
 * ProductEntity's lookups rely on.
 */
package com.velroto.repo.entity

data class ProductEntityItem(
    val apple_product_id: String,
    val description: String,
    val duration_days: Int,
    val id: Int,
    val is_active: Boolean,
    val name: String,
    val price: String,
    val title: String,
    val discount: String
)
