/*
 * Lists, adds and deletes keyword-to-category rules, in insertion order.
 */
package com.brivatec.expday.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brivatec.expday.data.model.UserCategoryRule

@Dao
interface UserCategoryRuleDao {

    @Query("SELECT * FROM user_category_rules ORDER BY id")
    suspend fun getAllRules(): List<UserCategoryRule>

    /**
     * The default ABORT strategy applies, so a clashing primary key throws instead of replacing
     * the row.
     */
    @Insert
    suspend fun insertRule(rule: UserCategoryRule): Long

    @Query("DELETE FROM user_category_rules WHERE id = :ruleId")
    suspend fun deleteRule(ruleId: Long)
}
