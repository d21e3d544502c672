/*
 * UI tests of the home tab under Robolectric on a tall h2000dp screen, so the lazy lists keep
 * every row composed. The first test stores four transactions at fixed month offsets and checks
 * the totals and list after each period filter. The second test edits a transaction's category
 * with a keyword. It then syncs a new inbox message and checks that the stored rule is applied to
 * it.
 */
package com.brivatec.expday

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import com.brivatec.expday.data.model.Transaction
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HomeTest : AppTest() {

    /**
     * Day 1 at 12:00 of the month N months back always falls inside that calendar month, whatever
     * today's date, which avoids end-of-month and midnight edges.
     */
    private fun monthsAgo(months: Int): Long = Calendar.getInstance().apply {
        add(Calendar.MONTH, -months)
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 12)
    }.timeInMillis

    /**
     * The helper waits only for the incoming total, then checks outgoing and net at once, on the
     * assumption that all three update together.
     */
    private fun assertTotals(totalIn: String, totalOut: String, net: String) {
        waitUntil { shows("الوارد: $totalIn") }
        assertTrue(shows("الصادر: $totalOut"))
        assertTrue(shows("الصافي: $net"))
    }

    /** How often [text] shows: once in the recent list, twice when the filtered list has it too. */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun filterChangesTotalsAndList() {
        val now = System.currentTimeMillis()
        store(
            Transaction(amount = 1000.0, date = now, direction = "IN", merchant = "SALARY"),
            Transaction(amount = 250.0, date = now, direction = "OUT", merchant = "PANDA"),
            Transaction(amount = 100.0, date = monthsAgo(1), direction = "OUT", merchant = "JARIR"),
            Transaction(amount = 50.0, date = monthsAgo(4), direction = "OUT", merchant = "EXTRA")
        )
        launch()
        // With no period chosen, all four rows count: outgoing is 250 + 100 + 50 = 400, and net is
        // 1000 − 400 = 600.
        assertTotals("1,000.00", "400.00", "600.00")
        click("هذا الشهر")
        // This month gives outgoing 250 and net 750. JARIR, from last month, is then only in the
        // recent list.
        assertTotals("1,000.00", "250.00", "750.00")
        assertEquals(1, count("JARIR"))
        click("الشهر الماضي")
        // Last month holds only JARIR: incoming 0, outgoing 100, net −100. JARIR now appears in
        // both lists, PANDA only in the recent one.
        assertTotals("0.00", "100.00", "-100.00")
        assertEquals(2, count("JARIR"))
        assertEquals(1, count("PANDA"))
        click("3 أشهر")
        // Three months covers now and last month, but not the four-month-old EXTRA: outgoing is
        // 250 + 100 = 350, and net is 650.
        assertTotals("1,000.00", "350.00", "650.00")
        assertEquals(1, count("EXTRA"))
        assertEquals(2, count("JARIR"))
    }

    @Test
    fun editingARecentTransactionStoresTheKeywordRuleThatTheNextSyncApplies() {
        store(Transaction(amount = 18.0, date = System.currentTimeMillis(), direction = "OUT", merchant = "HALF MILLION", sender = "Jazira Bank"))
        val viewModel = viewModelOf(launch())
        waitUntil { shows("HALF MILLION") }
        click("HALF MILLION")
        // Cancel closes the editor, and no save button remains on screen.
        click("إلغاء")
        assertTrue(compose.onAllNodesWithText("حفظ").fetchSemanticsNodes().isEmpty())
        click("HALF MILLION")
        // Picking food, typing the merchant as the keyword and saving recategorises this row and
        // stores a keyword rule.
        click("طعام")
        compose.onNode(hasSetTextAction()).performTextInput("HALF MILLION")
        click("حفظ")

        // The save lands asynchronously, so the test polls the database. The row is also flagged
        // as manually edited.
        waitUntil { stored().single().category == "طعام" }
        assertTrue(stored().single().isManuallyEdited)
        assertEquals(listOf("HALF MILLION" to "طعام"), viewModel.getUserRules().map { it.keyword to it.category })

        // A second HALF MILLION message synced from the inbox comes out as food as well.
        serveInbox(Sms("Jazira Bank", "شراء عبر نقاط البيع مدى\nمبلغ: 21.00 SAR\nلدى HALF MILLION", System.currentTimeMillis()))
        viewModel.syncTransactions()
        waitUntil { stored().size == 2 }
        assertEquals(listOf("طعام", "طعام"), stored().map { it.category })
    }
}
