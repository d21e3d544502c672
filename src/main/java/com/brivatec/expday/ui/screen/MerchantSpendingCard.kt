/*
 * Shows one merchant's name and outgoing total as a clickable card. The caller's onClick decides
 * what selecting it does. The caller also supplies the NumberFormat, so amounts match the rest of
 * the screen.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brivatec.expday.data.db.MerchantSpending
import java.text.NumberFormat

/**
 * One merchant and its outgoing total; a tap selects it for classification.
 */
@Composable
internal fun MerchantSpendingCard(spending: MerchantSpending, currencyFormat: NumberFormat, onClick: () -> Unit) {
    // The clickable modifier covers the whole card, so a tap anywhere counts.
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the name the spare width and keeps the total at the row's end.
            Text(text = spending.merchantName, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            Text(
                text = currencyFormat.format(spending.total),
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
