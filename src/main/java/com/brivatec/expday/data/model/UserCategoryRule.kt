package com.brivatec.expday.data.model

/**
 * Pairs a keyword with a category; id defaults to zero.
 */
data class UserCategoryRule(
    val id: Long = 0,
    val keyword: String,
    val category: String
)
