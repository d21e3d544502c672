/*
 * Room entity for one saved rule linking a merchant name and its normalized form to a category,
 * with a match type and creation and update times.
 */
package com.brivatec.expday.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With the id left at 0, Room assigns the key on insert; matchType defaults to "EXACT", and both
 * timestamps default to the construction time.
 */
@Entity(tableName = "merchant_category_rules")
data class MerchantCategoryRule(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val merchantName: String,
    val normalizedMerchantName: String,
    val category: String,
    val matchType: String = "EXACT",
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
