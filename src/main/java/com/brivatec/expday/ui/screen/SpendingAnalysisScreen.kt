/*
 * Draws the analysis tab from three view-model flows: the chosen period, totals per category and
 * top merchants. The filter chips hand the new period to updateAnalysisFilter, and the two lists
 * show whatever their flows currently hold. Tapping a merchant row sets a remembered selection,
 * which opens a dialog of category options. Choosing an option calls classifyMerchant with the
 * merchant's normalized and display names, then closes the dialog.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brivatec.expday.data.db.MerchantSpending
import com.brivatec.expday.viewmodel.BankViewModel

/**
 * The analysis tab: spending by category and the top merchants for the chosen period; a tapped
 * merchant can be classified.
 */
@Composable
internal fun SpendingAnalysisScreen(viewModel: BankViewModel) {
    val selectedFilter by viewModel.selectedAnalysisFilter.collectAsState()
    val spendingByCategory by viewModel.spendingByCategory.collectAsState()
    val topMerchants by viewModel.topMerchants.collectAsState()
    // One remembered NumberFormat serves both the category rows and the merchant rows instead of a
    // new one per row.
    val currencyFormat = remember { amountFormat() }
    // null means no dialog. A non-null merchant opens the dialog and supplies both its title and
    // the names used for classifying.
    val selectedMerchant = remember { mutableStateOf<MerchantSpending?>(null) }

    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { FilterChipsRow(selectedFilter, viewModel::updateAnalysisFilter) }
        item(content = SpendingAnalysisTitle.content)
        item(content = CategorySpendingHeading.content)
        // An empty list is replaced by a single placeholder item, so the heading is never left
        // alone.
        if (spendingByCategory.isEmpty()) {
            item(content = NoCategorySpendingText.content)
        } else {
            // A total of 1250.5 shows as 1,250.50. The weighted name takes the free width, which
            // pushes the amount to the end of the row.
            items(spendingByCategory) { spending ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(text = spending.category, modifier = Modifier.weight(1f))
                    Text(text = currencyFormat.format(spending.total))
                }
            }
        }
        item(content = TopMerchantsHeading.content)
        if (topMerchants.isEmpty()) {
            item(content = NoMerchantSpendingText.content)
        } else {
            // Keys are normalized merchant names, so they must be unique within topMerchants,
            // because LazyColumn rejects duplicate keys.
            items(
                count = topMerchants.size,
                key = SpendingAnalysisItemKey({ it.normalizedMerchantName }, topMerchants),
                contentType = SpendingAnalysisItemContentType(SpendingAnalysisNullContentType, topMerchants)
            ) { index ->
                SpendingAnalysisItemContent(topMerchants, currencyFormat, selectedMerchant)(this, index)
            }
        }
    }

    // Cancel, a tap outside and choosing a category all set the selection back to null, which
    // removes the dialog.
    selectedMerchant.value?.let { merchant ->
        AlertDialog(
            onDismissRequest = { selectedMerchant.value = null },
            title = { Text(text = "تصنيف ${merchant.merchantName}") },
            text = {
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    // The option column scrolls, so a long list of categories still fits inside
                    // the dialog.
                    categoryOptions().forEach { category ->
                        TextButton(onClick = {
                            viewModel.classifyMerchant(merchant.normalizedMerchantName, merchant.merchantName, category)
                            selectedMerchant.value = null
                        }) { Text(category) }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { selectedMerchant.value = null }) { Text("إلغاء") } }
        )
    }
}
