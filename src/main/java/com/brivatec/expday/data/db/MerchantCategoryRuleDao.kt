/*
 * Lets the app list, look up, upsert and delete merchant-to-category rules, matched on the
 * normalized merchant name.
 */
package com.brivatec.expday.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brivatec.expday.data.model.MerchantCategoryRule

@Dao
interface MerchantCategoryRuleDao {

    @Query("SELECT * FROM merchant_category_rules ORDER BY id")
    suspend fun getAllRules(): List<MerchantCategoryRule>

    /**
     * Returns null when no rule matches, and the first match when several match.
     */
    @Query("SELECT * FROM merchant_category_rules WHERE normalizedMerchantName = :normalizedMerchantName LIMIT 1")
    suspend fun findRuleForMerchant(normalizedMerchantName: String): MerchantCategoryRule?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateRule(rule: MerchantCategoryRule): Long

    /**
     * An id that is not stored deletes nothing and raises no error.
     */
    @Query("DELETE FROM merchant_category_rules WHERE id = :ruleId")
    suspend fun deleteRule(ruleId: Long)
}
