/*
 * Room entity for a user rule that maps a keyword to a category.
 */
package com.brivatec.expday.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With the id left at 0, Room assigns the key on insert.
 */
@Entity(tableName = "user_category_rules")
data class UserCategoryRule(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val keyword: String,
    val category: String
)
