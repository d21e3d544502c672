/*
 * UI tests of the settings tab: manual sync, CSV export, delete-all, deleting non-Jazira rows and
 * deleting dictionary rules. Each action is first cancelled and checked to change nothing, then
 * confirmed and checked against the database. Inbox messages, stored rows and rules are set up
 * through the shared AppTest helpers before openSettings launches the app and opens the tab.
 */
package com.brivatec.expday

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.brivatec.expday.data.model.MerchantCategoryRule
import com.brivatec.expday.data.model.Transaction
import com.brivatec.expday.data.model.UserCategoryRule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    /**
     * Returns the scenario, so the export test can reach the activity.
     */
    private fun openSettings() = launch().also { click("الإعدادات") }

    @Test
    fun syncStoresTheInboxsNewBankMessagesAndCancelDoesNothing() {
        val now = System.currentTimeMillis()
        // The result message counts 2 new and 3 existing. Only the Jazira DEEPSEEK message and one
        // STARBUCKS are stored, and the oddly spaced, lower-case sender still counts as Jazira.
        // The other-bank message, the repeated STARBUCKS and the OTP make up the rest.
        serveInbox(
            Sms("Jazira Bank", Messages.STARBUCKS, now - 4000),
            Sms(" jazira  BANK ", Messages.DEEPSEEK_ONLINE, 1_700_000_000),
            Sms("AlRajhiBank", "شراء عبر نقاط البيع مدى\nمبلغ: 80.00 SAR\nلدى NAHDI", now - 3000),
            Sms("Jazira Bank", Messages.STARBUCKS, now - 2000),
            Sms("Jazira Bank", Messages.OTP, now - 1000)
        )
        openSettings()
        click("فحص الرسائل القديمة يدوياً")
        click("إلغاء")
        assertTrue(compose.onAllNodesWithText("فحص الرسائل القديمة").fetchSemanticsNodes().isEmpty())
        // The stored list doubles as the failure message.
        assertTrue(stored().toString(), stored().isEmpty())

        click("فحص الرسائل القديمة يدوياً")
        click("متابعة")
        waitUntil { shows("تمت المزامنة بنجاح: 2 جديدة، 3 موجودة") }
        val rows = stored().sortedBy { it.amount }
        assertEquals(listOf(20.0, 1250.5), rows.map { it.amount })
        // DEEPSEEK has no date in its text, and its inbox time of 1,700,000,000 comes back as
        // 1,700,000,000,000 ms, a factor of 1000.
        assertEquals(1_700_000_000_000L, rows[0].date)
        assertEquals(listOf("USD", "SAR"), rows.map { it.currency })
        // Sorting by amount puts the STARBUCKS row second.
        assertEquals(listOf("STARBUCKS"), rows.drop(1).map { it.normalizedMerchantName })
    }

    @Test
    fun exportWritesEveryTransactionAsCsv() {
        // These values need quoting: a comma in the merchant, and a newline and quotes in the raw
        // message.
        store(
            Transaction(amount = 12.5, date = 1000, direction = "OUT", merchant = "A, B", sender = "Jazira Bank", rawMessage = "line1\nline \"2\""),
            Transaction(amount = 7.0, date = 2000, direction = "IN", merchant = "C", sender = "Jazira Bank", rawMessage = "plain")
        )
        val scenario = openSettings()
        waitUntil { stored().size == 2 }
        click("تصدير CSV")
        val file = File.createTempFile("export", ".csv")
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
            assertEquals("ExpDay_Transactions.csv", request.intent.getStringExtra(Intent.EXTRA_TITLE))
            // The picker is simulated by returning a file URI with RESULT_OK, which runs the
            // launcher callback and the CSV writer.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        compose.waitForIdle()
        // The row with id 2 comes before id 1. An unset channel exports as UNKNOWN, an unset
        // category as the "other" category, and the currency as SAR. "A, B" is quoted, and the
        // quotes around 2 are doubled.
        assertEquals(
            "id,date,amount,currency,direction,channel,category,merchant,sender,rawMessage\n" +
                "2,2000,7.0,SAR,IN,UNKNOWN,أخرى,C,Jazira Bank,plain\n" +
                "1,1000,12.5,SAR,OUT,UNKNOWN,أخرى,\"A, B\",Jazira Bank,\"line1\nline \"\"2\"\"\"\n",
            file.readText()
        )
    }

    @Test
    fun deleteAllEmptiesTheTableOnlyWhenConfirmed() {
        store(Transaction(amount = 1.0, date = 1), Transaction(amount = 2.0, date = 2))
        openSettings()
        click("مسح جميع البيانات")
        click("إلغاء")
        assertEquals(2, stored().size)
        click("مسح جميع البيانات")
        // Only the clear-all confirm button deletes. The success message is checked after the
        // table empties.
        click("مسح الكل")
        waitUntil { stored().isEmpty() }
        waitUntil { shows("تم مسح جميع البيانات") }
    }

    @Test
    fun deleteNonJaziraKeepsOnlyJaziraBankRowsOnlyWhenConfirmed() {
        // Sender matching here is case-sensitive: only the exact "Jazira Bank" row survives, and
        // "jazira bank" is deleted along with the other bank's row.
        store(
            Transaction(amount = 1.0, date = 1, sender = "Jazira Bank"),
            Transaction(amount = 2.0, date = 2, sender = "AlRajhiBank"),
            Transaction(amount = 3.0, date = 3, sender = "jazira bank")
        )
        openSettings()
        click("حذف معاملات غير بنك الجزيرة")
        click("إلغاء")
        assertEquals(3, stored().size)
        click("حذف معاملات غير بنك الجزيرة")
        click("حذف")
        waitUntil { stored().size == 1 }
        assertEquals("Jazira Bank", stored().single().sender)
    }

    @Test
    fun deletingARuleRemovesItFromTheDictionary() {
        // The rules are inserted directly through the DAOs before launch, so the dictionary lists
        // them on its first draw.
        runBlocking {
            database.userCategoryRuleDao().insertRule(UserCategoryRule(keyword = "JARIR", category = "تسوق"))
            database.merchantCategoryRuleDao().insertOrUpdateRule(
                MerchantCategoryRule(merchantName = "NAHDI 12", normalizedMerchantName = "NAHDI", category = "صحة")
            )
        }
        openSettings()
        assertTrue(shows("JARIR ← تسوق"))
        assertTrue(shows("NAHDI 12 ← صحة"))
        // Delete buttons are found by a content description made of the Arabic word for "delete"
        // plus the displayed rule text.
        compose.onNodeWithContentDescription("حذف JARIR ← تسوق").performClick()
        compose.onNodeWithContentDescription("حذف NAHDI 12 ← صحة").performClick()
        compose.waitForIdle()
        assertFalse(shows("JARIR ← تسوق"))
        assertFalse(shows("NAHDI 12 ← صحة"))
        // The UI checks above do not prove the rules left the database, so the test polls both
        // DAOs until they are empty.
        waitUntil { runBlocking { database.userCategoryRuleDao().getAllRules().isEmpty() && database.merchantCategoryRuleDao().getAllRules().isEmpty() } }
    }
}
