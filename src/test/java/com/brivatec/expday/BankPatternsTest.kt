/*
 * Checks under Robolectric that values saved in BankPatterns change what BankSmsParser returns. It
 * also checks that resetToDefaults restores the built-in parsing while leaving the sender list
 * untouched. The first test's steps depend on one another, because each save stays in effect for
 * the parses after it. The second test goes through a launched app's view model, checking that a
 * saved sender list reads back and that the delete message can be cleared.
 */
package com.brivatec.expday

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.brivatec.expday.parser.BankPatterns
import com.brivatec.expday.parser.BankSmsParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings that the parser reads, and the view model's sender list and message calls. */
@RunWith(RobolectricTestRunner::class)
class BankPatternsTest : AppTest() {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val parser = BankSmsParser()

    /**
     * The received time is 0 and there are no user rules, so the result depends only on the text
     * and the saved patterns.
     */
    private fun parse(text: String) = parser.parseSms(text, "Jazira Bank", 0L, emptyList())

    @Test
    fun savedPatternsDriveTheParserUntilResetButTheSenderListStays() {
        BankPatterns.init(context)
        BankPatterns.saveInKeywords(listOf("STARBUCKS"))
        BankPatterns.saveOnlineKeywords(listOf("OLAYA"))
        // The "bad=pair" entry is dropped on save, as the map read back below shows.
        BankPatterns.saveCategoryKeywords(mapOf("OLAYA" to "ترفيه", "bad=pair" to "x"))
        BankPatterns.saveSenderList(context, listOf("Jazira Bank", " SNB "))
        // STARBUCKS is saved as an incoming keyword and OLAYA as both an online and a category
        // keyword, so the same message now parses as IN, ONLINE and that category.
        val custom = parse(Messages.STARBUCKS)!!
        assertEquals(listOf("IN", "ONLINE", "ترفيه"), listOf(custom.direction, custom.channel, custom.category))
        assertEquals(mapOf("OLAYA" to "ترفيه"), BankPatterns.getCategoryKeywords())

        // Both messages must now give null: the amount regex expects USD, and the ignore list
        // holds DEEPSEEK.
        BankPatterns.saveAmountRegex("USD\\s*(\\d+)")
        BankPatterns.saveIgnoreKeywords(listOf("DEEPSEEK"))
        assertNull(parse(Messages.STARBUCKS))
        assertNull(parse(Messages.DEEPSEEK_ONLINE))

        // After the reset, STARBUCKS parses again as 1250.5, OUT, MADA and food.
        BankPatterns.resetToDefaults()
        val reset = parse(Messages.STARBUCKS)!!
        assertEquals(listOf(1250.5, "OUT", "MADA", "طعام"), listOf(reset.amount, reset.direction, reset.channel, reset.category))
        // Saved empty lists match nothing: no message is ignored or read as incoming.
        BankPatterns.saveIgnoreKeywords(emptyList())
        BankPatterns.saveInKeywords(emptyList())
        assertEquals("OUT", parse(Messages.STARBUCKS)?.direction)
        // The sender list survives resetToDefaults with " SNB " trimmed. Saving an empty list then
        // reads back as empty.
        assertEquals(listOf("Jazira Bank", "SNB"), BankPatterns.getSenderList(context))
        BankPatterns.saveSenderList(context, emptyList())
        assertTrue(BankPatterns.getSenderList(context).isEmpty())
    }

    @Test
    fun viewModelKeepsTheSenderListAndClearsItsMessage() {
        // A fresh launch starts with a single default sender.
        val viewModel = viewModelOf(launch())
        assertEquals(listOf("Jazira Bank"), viewModel.getSenderList())
        viewModel.saveSenderList(listOf("Jazira Bank", "SNB"))
        assertEquals(listOf("Jazira Bank", "SNB"), viewModel.getSenderList())
        // The delete finishes asynchronously, so the test polls until the Arabic "all data
        // cleared" message appears.
        viewModel.deleteAllTransactions()
        waitUntil { viewModel.syncMessage.value == "تم مسح جميع البيانات" }
        viewModel.clearSyncMessage()
        assertNull(viewModel.syncMessage.value)
    }
}
