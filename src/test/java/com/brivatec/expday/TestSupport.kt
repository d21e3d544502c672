/*
 * Lets Robolectric tests run the real app on a controlled SMS inbox and a fresh database. Tests
 * subclass AppTest, seed rows with store or messages with serveInbox, and call launch. They then
 * drive the Compose tree through click, shows and waitUntil, and read rows back with stored.
 * serveInbox sets the static InboxProvider.messages before registering the provider, and close
 * tears down activities, the database singleton, its file and the preferences after every test.
 */
package com.brivatec.expday

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brivatec.expday.data.db.AppDatabase
import com.brivatec.expday.data.model.Transaction
import com.brivatec.expday.viewmodel.BankViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** One SMS as the inbox holds it. */
data class Sms(val address: String, val body: String, val date: Long)

/** Serves the messages in [messages] as content://sms/inbox, as the phone's SMS provider does. */
class InboxProvider : ContentProvider() {
    companion object {
        /**
         * Shared by every provider instance; serveInbox replaces it, so a query reads whatever the
         * latest call set.
         */
        var messages: List<Sms> = emptyList()
    }

    override fun onCreate() = true

    /**
     * Ignores projection, selection and sort order, and always returns every message with the same
     * three columns, newest first.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(arrayOf("address", "body", "date"))
        messages.sortedByDescending { it.date }.forEach { cursor.addRow(arrayOf(it.address, it.body, it.date)) }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    /**
     * Writes do nothing: insert gives no Uri, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}

/** The app as a user meets it: MainActivity started by the launcher, on a database of its own. */
abstract class AppTest {
    @get:Rule
    val compose: ComposeTestRule = createEmptyComposeRule()

    /**
     * Read through getInstance on each access, so once close clears the singleton the next use
     * gets a new database.
     */
    val database: AppDatabase get() = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())

    fun serveInbox(vararg messages: Sms) {
        InboxProvider.messages = messages.toList()
        Robolectric.setupContentProvider(InboxProvider::class.java, "sms")
    }

    /**
     * Blocks until every insert is done, one row at a time, before the test goes on.
     */
    fun store(vararg transactions: Transaction) = runBlocking {
        transactions.forEach { database.transactionDao().insert(it) }
    }

    /**
     * Takes only the first emission of the all-rows flow, a snapshot at call time.
     */
    fun stored(): List<Transaction> = runBlocking { database.transactionDao().getAll().first() }

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }

    fun click(text: String) {
        // Scrolls only when the text is not yet in the tree; onNode needs exactly one scrollable
        // node on screen, or it throws.
        if (compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()) {
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        }
        // When several nodes match, the first one is clicked.
        compose.onAllNodesWithText(text)[0].performClick()
        compose.waitForIdle()
    }

    /** Scrolls the tab's list to [text] and tells whether it shows. */
    fun shows(text: String): Boolean = try {
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    } catch (e: AssertionError) {
        false
    }

    /** The view model that MainActivity created. */
    fun viewModelOf(scenario: ActivityScenario<MainActivity>): BankViewModel {
        var viewModel: BankViewModel? = null
        // onActivity runs the block before returning, so viewModel is set by then;
        // ViewModelProvider on the activity returns the instance already held for it.
        scenario.onActivity { viewModel = ViewModelProvider(it)[BankViewModel::class.java] }
        return viewModel!!
    }

    /** Waits for work that the app hands to Room's threads. */
    fun waitUntil(condition: () -> Boolean) = compose.waitUntil(10_000) {
        // Robolectric's main looper runs queued tasks only when idled, so each poll drains it
        // before checking; the wait fails after 10 seconds.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    @After
    fun close() {
        // Activities close before the database they use is closed.
        scenarios.forEach { it.close() }
        // Closing the singleton in AppDatabase's private INSTANCE field and setting it to null
        // makes the next test's getInstance open a new database.
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
        // Robolectric may keep the data folder between tests: leave no rows or settings behind.
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.deleteDatabase("expday.db")
        // commit clears the preferences synchronously, before the next test starts.
        context.getSharedPreferences("bank_patterns_prefs", Context.MODE_PRIVATE).edit().clear().commit()
    }
}

/** Real-looking messages from the bank. */
object Messages {
    /**
     * The message SpendingAnalysisTest serves; its amount is expected to be stored as 1250.5.
     */
    const val STARBUCKS = "شراء عبر نقاط البيع مدى\nمبلغ: SAR 1,250.50\nلدى STARBUCKS COFFEE OLAYA\nفي: 2024-03-05 14:30"
    const val ALBAIK_WALLET = "شراء Apple Pay عبر نقاط البيع\nمبلغ: 35.00 SAR\nلدى AL BAIK 0123\n14:05 03-07-2024"
    const val DEEPSEEK_ONLINE = "Purchase Online\nAmount: USD 20.00\nلدى DEEPSEEK"
    const val SALARY = "تم إيداع راتب\nمبلغ: 8,500.00 SAR\nبعد خصم التأمينات"
    const val OTP = "رمز التحقق OTP: 4821 لعملية شراء بمبلغ 99 SAR"
}
