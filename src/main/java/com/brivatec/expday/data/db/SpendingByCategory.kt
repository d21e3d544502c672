package com.brivatec.expday.data.db

/**
 * One row of the spending analysis: a category and the sum of its outgoing amounts.
 */
data class SpendingByCategory(
    val category: String,
    val total: Double
)
