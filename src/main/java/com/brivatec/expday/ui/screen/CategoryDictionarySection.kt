/*
 * Lists both rule kinds from BankViewModel under their headings. Each row shows "keyword ←
 * category" or "merchant ← category". Deleting a rule calls the ViewModel and also filters the
 * local copy, so the row goes without a re-read. Nothing here adds rules.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brivatec.expday.viewmodel.BankViewModel

/**
 * The stored keyword rules and merchant rules, each with a delete button. A deleted rule leaves
 * the shown list at once; the lists are read again whenever the section enters the screen.
 */
@Composable
internal fun CategoryDictionarySection(viewModel: BankViewModel) {
    // remember has no key, so the list is fetched once per entry into composition. Rules added
    // elsewhere appear only after the section leaves and returns.
    var userRules by remember { mutableStateOf(viewModel.getUserRules()) }
    var merchantRules by remember { mutableStateOf(viewModel.getMerchantRules()) }

    Text(text = "الكلمات المفتاحية", style = MaterialTheme.typography.titleSmall)
    // When the list is empty, the placeholder shows and forEach draws nothing.
    if (userRules.isEmpty()) EmptyRulesText()
    userRules.forEach { rule ->
        RuleRow(label = "${rule.keyword} ← ${rule.category}") {
            viewModel.deleteUserRule(rule.id)
            // Filtering by id removes only the deleted rule. The local copy is changed instead of
            // being re-read from the ViewModel.
            userRules = userRules.filter { it.id != rule.id }
        }
    }

    Text(text = "التجار", style = MaterialTheme.typography.titleSmall)
    if (merchantRules.isEmpty()) EmptyRulesText()
    merchantRules.forEach { rule ->
        RuleRow(label = "${rule.merchantName} ← ${rule.category}") {
            viewModel.deleteMerchantRule(rule.id)
            merchantRules = merchantRules.filter { it.id != rule.id }
        }
    }
}

/**
 * Shared muted placeholder for both empty lists.
 */
@Composable
private fun EmptyRulesText() {
    Text(
        text = "لا توجد قواعد",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * weight(1f) lets the label take the spare width, which keeps the delete button at the row's end.
 */
@Composable
private fun RuleRow(label: String, onDelete: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, modifier = Modifier.weight(1f))
        IconButton(onClick = onDelete) {
            // Including the label in the description makes each delete button distinct to a screen
            // reader.
            Icon(imageVector = Icons.Default.Delete, contentDescription = "حذف $label")
        }
    }
}
