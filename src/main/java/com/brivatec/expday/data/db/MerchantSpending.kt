package com.brivatec.expday.data.db

/**
 * One merchant's outgoing total, grouped by its normalized name.
 */
data class MerchantSpending(
    val normalizedMerchantName: String,
    val merchantName: String,
    val total: Double
)
