/*
 * Reads the device SMS inbox, keeps only messages whose sender matches one fixed bank name, and
 * stores new ones as transactions. syncFromInbox reads the inbox newest first and drops messages
 * already stored with the same body and sender. It loads user and merchant category rules, passes
 * each remaining message to the parser and inserts whatever transaction comes back, tallying the
 * outcomes in a SyncResult. The other methods hand DAO queries and updates straight through.
 */
package com.brivatec.expday.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import com.brivatec.expday.data.db.MerchantCategoryRuleDao
import com.brivatec.expday.data.db.TransactionDao
import com.brivatec.expday.data.db.UserCategoryRuleDao
import com.brivatec.expday.data.model.Transaction
import com.brivatec.expday.parser.BankSmsParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class SmsRepository(
    private val context: Context,
    private val dao: TransactionDao,
    private val ruleDao: UserCategoryRuleDao,
    private val merchantRuleDao: MerchantCategoryRuleDao,
    private val parser: BankSmsParser
) {

    /**
     * Trims the sender, collapses whitespace runs to one space and lowercases it before an exact
     * comparison. So "  Jazira   BANK " matches, but "JaziraBank" or a numeric short code does
     * not.
     */
    private fun isJaziraBankSender(sender: String): Boolean {
        val normalized = sender
            .trim()
            .replace("\\s+".toRegex(), " ")
            .lowercase()

        return normalized == "jazira bank"
    }

    suspend fun syncFromInbox(
        senderList: List<String>
    ): SyncResult = withContext(Dispatchers.IO) {
        // Both return paths subtract this start time to fill durationMs.
        val startTime = System.currentTimeMillis()
        var newCount = 0
        var skippedCount = 0
        var errorCount = 0

        try {
            // No sender filter at query level; senders are filtered per message below.
            val cursor = context.contentResolver.query(
                Uri.parse(SMS_INBOX_URI),
                arrayOf("address", "body", "date"),
                null,
                null,
                "date DESC"
            )

            // A null cursor skips the loop entirely, so the result has all counts at zero and a
            // null errorMessage.
            cursor?.use { c ->
                val addressIdx = c.getColumnIndexOrThrow("address")
                val bodyIdx = c.getColumnIndexOrThrow("body")
                val dateIdx = c.getColumnIndexOrThrow("date")

                while (c.moveToNext()) {
                    try {
                        // Rows with a null address or body are skipped without adding to any
                        // count.
                        val sender = c.getString(addressIdx) ?: continue
                        val body = c.getString(bodyIdx) ?: continue
                        // Values at or below 1_000_000_000_000 are later treated as seconds. For
                        // example, 1700000000 becomes 1700000000000 ms, while a millisecond value
                        // passes through unchanged.
                        val date = c.getLong(dateIdx)

                        // Only Jazira Bank messages are allowed to continue past this point
                        if (!isJaziraBankSender(sender)) {
                            Log.d(TAG, "Ignored non-Jazira SMS from: $sender")
                            // Every non-matching inbox message lands here, so skippedCount also
                            // includes all unrelated SMS.
                            skippedCount++
                            continue
                        }
                        Log.d(TAG, "Accepted Jazira Bank SMS from: $sender")

                        // 1) Cheap dedup check first
                        if (dao.existsByRawMessageAndSender(body, sender)) {
                            // Duplicates are matched on the exact body and sender, so identical
                            // repeated messages are stored only once across syncs.
                            skippedCount++
                            continue
                        }

                        // 2) Normalize timestamp (seconds to milliseconds)
                        val normalizedTimestamp = if (date > 1_000_000_000_000L) date else date * 1000

                        // 3) Load rules
                        val userRules = ruleDao.getAllRules()
                        // Both rule lists are fetched again for every accepted message that is not
                        // a duplicate.
                        val merchantRules = merchantRuleDao.getAllRules()

                        // 4) THEN parse
                        val transaction = parser.parseSms(
                            text = body,
                            sender = sender,
                            timestamp = normalizedTimestamp,
                            userRules = userRules,
                            merchantRules = merchantRules
                        )

                        // A null from the parser means the text was not turned into a transaction,
                        // and it is counted as skipped rather than as an error.
                        if (transaction == null) {
                            skippedCount++
                            continue
                        }

                        // 5) Insert
                        dao.insert(transaction)
                        newCount++
                    } catch (e: Exception) {
                        // A failure on one row is counted and logged, and the loop moves on to the
                        // next row.
                        errorCount++
                        Log.e(TAG, "Error processing message: ${e.message}", e)
                    }
                }
            }
        } catch (e: Exception) {
            // Failures outside the per-row catch, such as the query or a missing column, discard
            // the partial counts and report errorCount 1. Rows already inserted stay in the
            // database.
            Log.e(TAG, "Error syncing inbox: ${e.message}", e)
            return@withContext SyncResult(
                newCount = 0,
                skippedCount = 0,
                errorCount = 1,
                durationMs = System.currentTimeMillis() - startTime,
                errorMessage = e.message ?: "Unknown error"
            )
        }

        SyncResult(
            newCount = newCount,
            skippedCount = skippedCount,
            errorCount = errorCount,
            durationMs = System.currentTimeMillis() - startTime,
            errorMessage = null
        )
    }

    fun getTransactions(): Flow<List<Transaction>> {
        return dao.getAll()
    }

    fun getByDateRange(start: Long, end: Long): Flow<List<Transaction>> {
        return dao.getByDateRange(start, end)
    }

    fun getByCategory(category: String): Flow<List<Transaction>> {
        return dao.getByCategory(category)
    }

    suspend fun updateTransactionCategory(id: Long, category: String, isManuallyEdited: Boolean) {
        dao.updateCategory(id, category, isManuallyEdited)
    }

    suspend fun deleteAllTransactions() {
        dao.deleteAll()
    }

    suspend fun getTransactionCount(): Int {
        return dao.getCount()
    }

    companion object {
        private const val TAG = "SmsRepository"
        private const val SMS_INBOX_URI = "content://sms/inbox"
    }

    /**
     * errorMessage is non-null only when the whole sync aborted in the outer catch.
     */
    data class SyncResult(
        val newCount: Int,
        val skippedCount: Int,
        val errorCount: Int,
        val durationMs: Long,
        val errorMessage: String?
    )
}
