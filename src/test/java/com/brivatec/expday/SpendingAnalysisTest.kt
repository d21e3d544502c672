/*
 * Drives the app through its UI on stored transactions and checks what the spending-analysis tab
 * shows, and what classifying a merchant there changes. Both tests seed the same current-month
 * rows, launch MainActivity and open the tab by its label. One test then reads the screen, and the
 * other checks the database and a later SMS sync.
 */
package com.brivatec.expday

import androidx.compose.ui.test.onAllNodesWithText
import com.brivatec.expday.data.model.Transaction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SpendingAnalysisTest : AppTest() {

    /**
     * Seeds two outgoing STARBUCKS rows (100 + 60 = 160 under طعام), one outgoing PANDA row of 200
     * under تسوق and one incoming SALARY row, all dated now.
     */
    private fun storeMonth() {
        val now = System.currentTimeMillis()
        store(
            Transaction(amount = 100.0, date = now, direction = "OUT", category = "طعام", merchant = "STARBUCKS COFFEE", normalizedMerchantName = "STARBUCKS"),
            Transaction(amount = 60.0, date = now, direction = "OUT", category = "طعام", merchant = "STARBUCKS COFFEE", normalizedMerchantName = "STARBUCKS"),
            Transaction(amount = 200.0, date = now, direction = "OUT", category = "تسوق", merchant = "PANDA 45", normalizedMerchantName = "PANDA"),
            Transaction(amount = 5000.0, date = now, direction = "IN", category = "دخل", merchant = "SALARY", normalizedMerchantName = "SALARY")
        )
    }

    @Test
    fun showsSpendingByCategoryAndTopMerchantsOrTheEmptyTexts() {
        storeMonth()
        launch()
        click("تحليل الصرف")
        waitUntil { shows("PANDA 45") }
        listOf("طعام", "160.00", "تسوق", "STARBUCKS COFFEE").forEach { assertTrue(it, shows(it)) }
        // 200.00 shows twice: once as the تسوق category total and once as the PANDA merchant
        // total.
        assertEquals(2, compose.onAllNodesWithText("200.00").fetchSemanticsNodes().size)
        // The incoming row counts in neither list, so its merchant never shows.
        assertTrue(compose.onAllNodesWithText("SALARY").fetchSemanticsNodes().isEmpty())

        // Every row is dated now, so the other period holds no rows and both lists fall back to
        // their empty texts.
        click("الشهر الماضي")
        waitUntil { shows("لا توجد مصروفات في هذه الفترة") }
        assertTrue(shows("لا توجد معاملات تجار في هذه الفترة"))
    }

    @Test
    fun classifyingAMerchantRecategorizesItsTransactionsAndLaterSyncs() {
        storeMonth()
        val viewModel = viewModelOf(launch())
        click("تحليل الصرف")
        waitUntil { shows("STARBUCKS COFFEE") }
        click("STARBUCKS COFFEE")
        click("ترفيه")

        // Classifying changes every row with the merchant's normalized name, while the PANDA row
        // keeps its category.
        waitUntil { stored().filter { it.normalizedMerchantName == "STARBUCKS" }.all { it.category == "ترفيه" } }
        assertEquals("تسوق", stored().single { it.normalizedMerchantName == "PANDA" }.category)
        val rule = runBlocking { database.merchantCategoryRuleDao().findRuleForMerchant("STARBUCKS") }!!
        assertEquals("STARBUCKS COFFEE" to "ترفيه", rule.merchantName to rule.category)

        // The new SMS names the same merchant, so the synced fifth row, with 1,250.50 stored as
        // 1250.5, should take the category of the stored rule.
        serveInbox(Sms("Jazira Bank", Messages.STARBUCKS, System.currentTimeMillis()))
        viewModel.syncTransactions()
        waitUntil { stored().size == 5 }
        assertEquals("ترفيه", stored().single { it.amount == 1250.5 }.category)
    }
}
