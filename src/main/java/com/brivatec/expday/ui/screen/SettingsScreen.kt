/*
 * Builds the settings tab as a lazy list followed by three confirmation dialogs, and writes the
 * CSV export. Three remembered flags are handed to the actions item; each dialog shows while its
 * flag is true, and its confirm and dismiss actions receive the same flag. The loading and message
 * rows follow the view model's isLoading and syncMessage flows, so they appear and vanish as those
 * flows change. The export launcher asks the system for a new text/csv document; when a URI comes
 * back, the view model's current transactions are written to it.
 */
package com.brivatec.expday.ui.screen

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brivatec.expday.data.model.Transaction
import com.brivatec.expday.viewmodel.BankViewModel

/**
 * The settings tab: the approved bank, the actions with their confirmation dialogs, the category
 * dictionary, the last sync or delete message and the privacy note.
 */
@Composable
internal fun SettingsScreen(viewModel: BankViewModel) {
    // The context is captured during composition because the launcher callback runs later, outside
    // any composable, and needs the context to reach the content resolver.
    val context = LocalContext.current
    val isLoading by viewModel.isLoading.collectAsState()
    val syncMessage by viewModel.syncMessage.collectAsState()
    // remember keeps these flags across recompositions only. A configuration change resets them to
    // false, because plain remember is used rather than rememberSaveable.
    val showSyncConfirmDialog = remember { mutableStateOf(false) }
    val showDeleteConfirmDialog = remember { mutableStateOf(false) }
    val showDeleteNonJaziraDialog = remember { mutableStateOf(false) }
    // A null URI means the picker was cancelled, and then nothing is written. The list is read
    // from transactions.value when the result arrives, not when the screen was composed.
    val csvExportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/csv")) { uri ->
        if (uri != null) exportTransactionsCsv(context, uri, viewModel.transactions.value)
    }

    // The item order is fixed: bank, actions, dictionary, then the optional loading and message
    // rows, the privacy note and the bottom spacer.
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { with(ApprovedBankItem) { invoke() } }
        item { ActionsItem(showSyncConfirmDialog, csvExportLauncher, showDeleteConfirmDialog, showDeleteNonJaziraDialog)(this) }
        item { CategoryDictionaryItem(viewModel)(this) }
        // The loading row exists only while isLoading is true.
        if (isLoading) {
            item { ComposableSingletonsSettingsScreen.loadingIndicator() }
        }
        // A null message adds no row. A non-null message stays on screen until the flow goes back
        // to null.
        syncMessage?.let { message ->
            item { MessageItem(message)(this) }
        }
        item { with(PrivacyItem) { invoke() } }
        item { with(BottomSpacerItem) { invoke() } }
    }

    // A tap outside the dialog and the cancel button both use a DismissSyncAction on the same
    // flag, so the two paths behave the same.
    if (showSyncConfirmDialog.value) {
        AlertDialog(
            onDismissRequest = DismissSyncAction(showSyncConfirmDialog),
            title = syncDialogTitle,
            text = syncDialogText,
            confirmButton = {
                TextButton(onClick = ConfirmSyncAction(viewModel, showSyncConfirmDialog), content = syncConfirmLabel)
            },
            dismissButton = {
                TextButton(onClick = DismissSyncAction(showSyncConfirmDialog), content = syncCancelLabel)
            }
        )
    }

    // The delete-all dialog follows the same pattern as the sync dialog: one dismiss action for
    // both the outside tap and cancel, and a confirm action that receives the view model.
    if (showDeleteConfirmDialog.value) {
        AlertDialog(
            onDismissRequest = DismissDeleteAction(showDeleteConfirmDialog),
            icon = deleteAllDialogIcon,
            title = deleteAllDialogTitle,
            text = { DeleteAllDialogText.invoke() },
            confirmButton = {
                TextButton(onClick = ConfirmDeleteAction(viewModel, showDeleteConfirmDialog)) {
                    with(DeleteAllConfirmLabel) { invoke() }
                }
            },
            dismissButton = {
                TextButton(onClick = DismissDeleteAction(showDeleteConfirmDialog)) {
                    with(DeleteAllCancelLabel) { invoke() }
                }
            }
        )
    }

    // The title and text are literal Arabic. They say that every transaction not from the Jazira
    // bank will be deleted and that this cannot be undone.
    if (showDeleteNonJaziraDialog.value) {
        AlertDialog(
            onDismissRequest = DismissDeleteNonJaziraAction(showDeleteNonJaziraDialog),
            icon = { DeleteNonJaziraDialogIcon.invoke() },
            title = { Text(text = "حذف المعاملات غير التابعة لبنك الجزيرة") },
            text = { Text(text = "سيتم حذف كل معاملة لم ترد من بنك الجزيرة. هذا الإجراء لا يمكن التراجع عنه.") },
            confirmButton = {
                TextButton(onClick = ConfirmDeleteNonJaziraAction(viewModel, showDeleteNonJaziraDialog), content = deleteNonJaziraConfirmLabel)
            },
            dismissButton = {
                TextButton(onClick = DismissDeleteNonJaziraAction(showDeleteNonJaziraDialog), content = deleteNonJaziraCancelLabel)
            }
        )
    }
}

/**
 * Writes the transactions to the document the user chose: a header row, then one row each.
 */
private fun exportTransactionsCsv(context: Context, uri: Uri, transactions: List<Transaction>) {
    // Header and row lists must keep the same length and order, or values land under the wrong
    // column.
    val header = listOf("id", "date", "amount", "currency", "direction", "channel", "category", "merchant", "sender", "rawMessage")
    val rows = transactions.map {
        listOf(it.id, it.date, it.amount, it.currency, it.direction, it.channel, it.category, it.merchant, it.sender, it.rawMessage)
    }
    // If openOutputStream returns null, nothing is written and no error is raised. use closes the
    // writer, which flushes it, even if a write throws.
    context.contentResolver.openOutputStream(uri)?.bufferedWriter()?.use { writer ->
        (listOf(header) + rows).forEach { row ->
            writer.write(row.joinToString(",") { csvField(it.toString()) })
            // Each record ends in a bare newline, not CRLF. A quoted field may itself contain a
            // newline, so one record can span several lines.
            writer.write("\n")
        }
    }
}

/**
 * Quotes a field that holds a comma, a quote or a line break, doubling its quotes.
 */
private fun csvField(value: String): String =
    if (value.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"" + value.replace("\"", "\"\"") + "\"" else value
