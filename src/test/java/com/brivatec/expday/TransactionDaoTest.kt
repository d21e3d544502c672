/*
 * Checks the DAO queries and SmsRepository reads against five fixed rows. The rows mix dates 10,
 * 1000 and 2000, directions, categories and senders, so each query's filters show in its expected
 * result.
 */
package com.brivatec.expday

import androidx.test.core.app.ApplicationProvider
import com.brivatec.expday.data.db.MerchantSpending
import com.brivatec.expday.data.db.SpendingByCategory
import com.brivatec.expday.data.model.Transaction
import com.brivatec.expday.parser.BankSmsParser
import com.brivatec.expday.repository.SmsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The queries behind the spending analysis, classification and deletes, and the repository's reads. */
@RunWith(RobolectricTestRunner::class)
class TransactionDaoTest : AppTest() {

    private val dao get() = database.transactionDao()

    /**
     * STARBUCKS appears three times, once with date 10 and the sender in lower case; SALARY is the
     * only incoming row.
     */
    private fun storeRows() = store(
        Transaction(amount = 100.0, date = 1000, direction = "OUT", category = "طعام", merchant = "STARBUCKS COFFEE", normalizedMerchantName = "STARBUCKS", sender = "Jazira Bank"),
        Transaction(amount = 50.0, date = 2000, direction = "OUT", category = "طعام", merchant = "STARBUCKS", normalizedMerchantName = "STARBUCKS", sender = "Jazira Bank"),
        Transaction(amount = 30.0, date = 2000, direction = "OUT", category = "أخرى", merchant = "NAHDI", normalizedMerchantName = "NAHDI", sender = "Jazira Bank"),
        Transaction(amount = 5000.0, date = 2000, direction = "IN", category = "أخرى", merchant = "SALARY", normalizedMerchantName = "SALARY", sender = "AlRajhiBank"),
        Transaction(amount = 999.0, date = 10, direction = "OUT", category = "أخرى", merchant = "STARBUCKS", normalizedMerchantName = "STARBUCKS", sender = "jazira bank")
    )

    @Test
    fun analysisCountsOutgoingRowsInTheRange() = runBlocking {
        storeRows()
        // The range 500 to 3000 keeps the rows dated 1000 and 2000, and only outgoing ones count.
        // So طعام is 100 + 50 = 150 and أخرى is NAHDI's 30, with the larger total first.
        assertEquals(listOf(SpendingByCategory("طعام", 150.0), SpendingByCategory("أخرى", 30.0)), dao.getSpendingByCategory(500, 3000))
        // Both STARBUCKS rows merge under one normalized name for 150, shown as STARBUCKS COFFEE.
        assertEquals(
            listOf(MerchantSpending("STARBUCKS", "STARBUCKS COFFEE", 150.0), MerchantSpending("NAHDI", "NAHDI", 30.0)),
            dao.getTopMerchants(500, 3000)
        )
        // Only outgoing أخرى rows count as uncategorized, so SALARY is left out; the range 0 to
        // 500 picks only the row dated 10.
        assertEquals(listOf(MerchantSpending("NAHDI", "NAHDI", 30.0)), dao.getUncategorizedMerchants(500, 3000))
        assertEquals(listOf(MerchantSpending("STARBUCKS", "STARBUCKS", 999.0)), dao.getUncategorizedMerchants(0, 500))
    }

    @Test
    fun classifyAllAndDeleteNotFromSender() = runBlocking {
        storeRows()
        // Recategorizes all three STARBUCKS rows, whatever their date.
        dao.updateCategoryByNormalizedMerchantAll("STARBUCKS", "ترفيه")
        assertEquals(listOf(999.0, 100.0, 50.0), dao.getAll().first().filter { it.category == "ترفيه" }.map { it.amount }.sortedDescending())
        // The sender match is case-sensitive: the 999 row from "jazira bank" goes along with
        // SALARY, leaving 100, 50 and 30.
        dao.deleteTransactionsNotFromSender("Jazira Bank")
        assertEquals(listOf(100.0, 50.0, 30.0), dao.getAll().first().map { it.amount }.sortedDescending())
    }

    @Test
    fun repositoryReadsByRangeCategoryAndCount() = runBlocking {
        storeRows()
        val repository = SmsRepository(
            ApplicationProvider.getApplicationContext(), dao, database.userCategoryRuleDao(), database.merchantCategoryRuleDao(), BankSmsParser()
        )
        assertEquals(5, repository.getTransactionCount())
        assertEquals(listOf(999.0), repository.getByDateRange(0, 500).first().map { it.amount })
        // Rows come back newest first: the 50 row dated 2000 before the 100 row dated 1000.
        assertEquals(listOf(50.0, 100.0), repository.getByCategory("طعام").first().map { it.amount })
        assertEquals(5, repository.getTransactions().first().size)
    }
}
