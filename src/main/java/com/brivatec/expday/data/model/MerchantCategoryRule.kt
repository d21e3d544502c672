package com.brivatec.expday.data.model

/**
 * Both timestamps default to construction time in epoch milliseconds; matchType defaults to EXACT.
 */
data class MerchantCategoryRule(
    val id: Long = 0,
    val merchantName: String,
    val normalizedMerchantName: String,
    val category: String,
    val matchType: String = "EXACT",
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
