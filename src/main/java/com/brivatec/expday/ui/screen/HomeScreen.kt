/*
 * Builds the home tab from BankViewModel's state flows. The filter, the in, out and net totals,
 * the recent transactions and the filtered list all arrive through collectAsState, so each
 * emission recomposes the list. Picking a chip calls updateFilter, and the ViewModel's flows then
 * bring the new figures. Tapping a recent transaction puts it in local state, which opens
 * EditTransactionSheet. Saving sends the category and keyword to updateTransactionCategory and
 * clears that state, which closes the sheet.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brivatec.expday.data.model.Transaction
import com.brivatec.expday.parser.BankPatterns
import com.brivatec.expday.viewmodel.BankViewModel

/**
 * The filters that BankViewModel understands, with their labels.
 */
private val FILTERS = listOf(
    "THIS_MONTH" to "هذا الشهر",
    "LAST_MONTH" to "الشهر الماضي",
    "3_MONTHS" to "3 أشهر",
    "ALL" to "الكل"
)

/**
 * The categories offered when a transaction or a merchant is classified.
 */
internal fun categoryOptions(): List<String> =
    (BankPatterns.getDefaultCategoryKeywords().values + "أخرى").distinct()

/**
 * The highlighted chip follows the selectedFilter passed in, not the click. A click only reports
 * the filter key. Horizontal scroll keeps the four chips on one line on narrow screens.
 */
@Composable
internal fun FilterChipsRow(selectedFilter: String, onSelect: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        FILTERS.forEach { (filter, label) ->
            FilterChip(selected = selectedFilter == filter, onClick = { onSelect(filter) }, label = { Text(label) })
        }
    }
}

/**
 * The home tab: filter, totals, the five most recent transactions (a tap opens the edit sheet)
 * and the filtered list.
 */
@Composable
internal fun HomeScreen(viewModel: BankViewModel) {
    // collectAsState with no initial value works only on StateFlow, so each value starts from the
    // flow's current value.
    val selectedFilter by viewModel.selectedFilter.collectAsState()
    val totalIn by viewModel.totalIn.collectAsState()
    val totalOut by viewModel.totalOut.collectAsState()
    val netBalance by viewModel.netBalance.collectAsState()
    val filteredTransactions by viewModel.filteredTransactions.collectAsState()
    val recentTransactions by viewModel.recentTransactions.collectAsState()
    // remember keeps one formatter for the screen instead of building one on every recomposition.
    val currencyFormat = remember { amountFormat() }
    // A non-null value shows the edit sheet. Saving or dismissing sets it back to null.
    var editedTransaction by remember { mutableStateOf<Transaction?>(null) }

    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { FilterChipsRow(selectedFilter, viewModel::updateFilter) }
        item {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(text = "الوارد: ${currencyFormat.format(totalIn)}")
                    Text(text = "الصادر: ${currencyFormat.format(totalOut)}")
                    Text(text = "الصافي: ${currencyFormat.format(netBalance)}", fontWeight = FontWeight.Bold)
                }
            }
        }
        item { Text(text = "آخر المعاملات", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
        // No key is given, so these rows are keyed by position. Only these cards open the editor.
        items(recentTransactions) { transaction ->
            TransactionCard(transaction, currencyFormat) { editedTransaction = transaction }
        }
        item { Text(text = "المعاملات", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
        // The key lambda asserts non-null, so a null key at any index throws. Keys must also be
        // unique, because Compose rejects duplicate keys in a LazyColumn.
        val keyAt = ItemKeyAt(TransactionIdKey, filteredTransactions)
        items(
            count = filteredTransactions.size,
            key = { index -> keyAt(index)!! },
            contentType = ItemContentTypeAt(NullContentType, filteredTransactions)
        ) { index ->
            with(TransactionItemContent(filteredTransactions, currencyFormat)) { invoke(index) }
        }
    }

    // The third onSave argument is ignored. Only the id, the category and the keyword reach the
    // ViewModel.
    editedTransaction?.let { transaction ->
        EditTransactionSheet(
            transaction = transaction,
            onSave = { category, keyword, _ ->
                viewModel.updateTransactionCategory(transaction.id, category, keyword)
                editedTransaction = null
            },
            onDismiss = { editedTransaction = null }
        )
    }
}

/**
 * Picks a new category for one transaction; the text is a keyword that, when given, also
 * classifies later messages holding it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun EditTransactionSheet(
    transaction: Transaction,
    onSave: (String, String, String) -> Unit,
    onDismiss: () -> Unit
) {
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // Both remember calls are unkeyed, so the fields hold the values of the transaction the sheet
    // was first composed with. The sheet is rebuilt for each edit, because HomeScreen clears its
    // state in between.
    val editedCategory = remember { mutableStateOf(transaction.category) }
    // The keyword starts empty, and whatever is typed is passed as onSave's second argument.
    val editedDescription = remember { mutableStateOf("") }
    // No control here changes this, so it reaches SaveEditAction with the transaction's original
    // channel.
    val editedChannel = remember { mutableStateOf(transaction.channel) }
    // Built once, so swipe-down and the cancel button share one action over the same scope and
    // sheet state.
    val dismiss = remember { DismissSheetAction(scope, onDismiss, sheetState) }

    ModalBottomSheet(onDismissRequest = dismiss, sheetState = sheetState) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = "تعديل التصنيف: ${transaction.merchant}", style = MaterialTheme.typography.titleMedium)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The defaults' categories plus "أخرى" are deduplicated, so the fallback appears
                // once even if a default maps to it.
                categoryOptions().forEach { category ->
                    FilterChip(
                        selected = editedCategory.value == category,
                        onClick = { editedCategory.value = category },
                        label = { Text(category) }
                    )
                }
            }
            OutlinedTextField(
                value = editedDescription.value,
                onValueChange = { editedDescription.value = it },
                label = { Text("كلمة مفتاحية (اختياري)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The action receives the state holders, not their values, so it reads the latest
                // chip and text at click time.
                Button(onClick = SaveEditAction(onSave, scope, editedCategory, editedDescription, editedChannel, sheetState)) {
                    Text("حفظ")
                }
                TextButton(onClick = dismiss) { Text("إلغاء") }
            }
        }
    }
}
