package com.brivatec.expday

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brivatec.expday.data.db.AppDatabase
import com.brivatec.expday.data.model.Transaction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.robolectric.Robolectric

/** One SMS as the inbox holds it. */
data class Sms(val address: String, val body: String, val date: Long)

/** Serves the messages in [messages] as content://sms/inbox, as the phone's SMS provider does. */
class InboxProvider : ContentProvider() {
    companion object {
        var messages: List<Sms> = emptyList()
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(arrayOf("address", "body", "date"))
        messages.sortedByDescending { it.date }.forEach { cursor.addRow(arrayOf(it.address, it.body, it.date)) }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}

/** The app as a user meets it: MainActivity started by the launcher, on a database of its own. */
abstract class AppTest {
    @get:Rule
    val compose: ComposeTestRule = createEmptyComposeRule()

    val database: AppDatabase get() = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())

    fun serveInbox(vararg messages: Sms) {
        InboxProvider.messages = messages.toList()
        Robolectric.setupContentProvider(InboxProvider::class.java, "sms")
    }

    fun store(vararg transactions: Transaction) = runBlocking {
        transactions.forEach { database.transactionDao().insert(it) }
    }

    fun stored(): List<Transaction> = runBlocking { database.transactionDao().getAll().first() }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /** Waits for work that the app hands to Room's threads. */
    fun waitUntil(condition: () -> Boolean) = compose.waitUntil(10_000) { condition() }

    @After
    fun closeDatabase() {
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }
}
