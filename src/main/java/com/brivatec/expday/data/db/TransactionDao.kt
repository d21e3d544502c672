/*
 * Room DAO for the transactions table. List reads return Flows, so the UI re-queries when the
 * table changes. Writes and aggregates are suspend calls. Date bounds are Long values, and BETWEEN
 * includes both ends.
 */
package com.brivatec.expday.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brivatec.expday.data.model.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * Spending and merchant figures count outgoing transactions only; a merchant is uncategorized
 * while its transactions keep the fallback category "أخرى".
 */
@Dao
interface TransactionDao {

    @Query("SELECT * FROM transactions ORDER BY date DESC")
    fun getAll(): Flow<List<Transaction>>

    /**
     * A row dated exactly at start or end is included.
     */
    @Query("SELECT * FROM transactions WHERE date BETWEEN :start AND :end ORDER BY date DESC")
    fun getByDateRange(start: Long, end: Long): Flow<List<Transaction>>

    @Query("SELECT * FROM transactions WHERE category = :category ORDER BY date DESC")
    fun getByCategory(category: String): Flow<List<Transaction>>

    /**
     * Treats a message as a duplicate only when both the text and the sender match. The same text
     * from two senders counts as two.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM transactions WHERE rawMessage = :rawMessage AND sender = :sender)")
    suspend fun existsByRawMessageAndSender(rawMessage: String, sender: String): Boolean

    /**
     * The default ABORT strategy applies, so a clashing primary key throws. Otherwise the call
     * returns the new row id.
     */
    @Insert
    suspend fun insert(transaction: Transaction): Long

    @Query("UPDATE transactions SET category = :category, isManuallyEdited = :isManuallyEdited WHERE id = :id")
    suspend fun updateCategory(id: Long, category: String, isManuallyEdited: Boolean)

    /**
     * Touches every row of the merchant, including manually edited ones, and leaves their
     * isManuallyEdited flag as it is.
     */
    @Query("UPDATE transactions SET category = :category WHERE normalizedMerchantName = :normalizedMerchantName")
    suspend fun updateCategoryByNormalizedMerchantAll(normalizedMerchantName: String, category: String)

    @Query("DELETE FROM transactions")
    suspend fun deleteAll()

    /**
     * Keeps only rows whose sender equals the argument exactly.
     */
    @Query("DELETE FROM transactions WHERE sender != :sender")
    suspend fun deleteTransactionsNotFromSender(sender: String)

    @Query("SELECT COUNT(*) FROM transactions")
    suspend fun getCount(): Int

    /**
     * Example: OUT rows of food 30, food 20 and transport 10 give (food, 50) then (transport, 10).
     * Categories with no OUT rows are absent.
     */
    @Query(
        "SELECT category, SUM(amount) AS total FROM transactions " +
            "WHERE direction = 'OUT' AND date BETWEEN :start AND :end " +
            "GROUP BY category ORDER BY total DESC"
    )
    suspend fun getSpendingByCategory(start: Long, end: Long): List<SpendingByCategory>

    /**
     * MAX(merchant) picks one display spelling per group. 'CAFE' and 'Cafe' with one normalized
     * name show as 'Cafe', since text compares by bytes. Only the top 10 are returned.
     */
    @Query(
        "SELECT normalizedMerchantName, MAX(merchant) AS merchantName, SUM(amount) AS total " +
            "FROM transactions WHERE direction = 'OUT' AND date BETWEEN :start AND :end " +
            "AND normalizedMerchantName != '' GROUP BY normalizedMerchantName ORDER BY total DESC LIMIT 10"
    )
    suspend fun getTopMerchants(start: Long, end: Long): List<MerchantSpending>

    /**
     * No limit applies here. A merchant with both categorized and fallback rows is listed with the
     * fallback rows' sum only.
     */
    @Query(
        "SELECT normalizedMerchantName, MAX(merchant) AS merchantName, SUM(amount) AS total " +
            "FROM transactions WHERE direction = 'OUT' AND date BETWEEN :start AND :end " +
            "AND normalizedMerchantName != '' AND category = 'أخرى' " +
            "GROUP BY normalizedMerchantName ORDER BY total DESC"
    )
    suspend fun getUncategorizedMerchants(start: Long, end: Long): List<MerchantSpending>
}
