/*
 * Renders one transaction as a clickable card and provides the amount format that the analysis
 * screen also uses. The direction string sets both the sign prefix and the amount colour. Any
 * direction other than IN or OUT gets no sign and the normal text colour. Callers pass the
 * NumberFormat in, so one amountFormat instance can serve every card in a list.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brivatec.expday.data.model.Transaction
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One transaction: merchant, category, channel and date, and the amount signed by its direction
 * (incoming in green, outgoing in the error colour).
 */
@Composable
internal fun TransactionCard(transaction: Transaction, currencyFormat: NumberFormat, onClick: () -> Unit) {
    // The comparison is case-sensitive, so "in" or "out" falls through to the empty sign.
    val sign = when (transaction.direction) {
        "IN" -> "+"
        "OUT" -> "-"
        else -> ""
    }
    // The green for incoming is a fixed colour that ignores the theme. Outgoing and unknown
    // directions take theme colours.
    val amountColor = when (transaction.direction) {
        "IN" -> Color(0xFF2E7D32)
        "OUT" -> MaterialTheme.colorScheme.error
        else -> MaterialTheme.colorScheme.onSurface
    }
    // The whole card is the tap target. onClick takes no arguments, so the caller's lambda must
    // already know which transaction it belongs to.
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                // A blank merchant, including one of only spaces, shows the Arabic word for
                // "unknown".
                Text(
                    text = transaction.merchant.ifBlank { "غير معروف" },
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyLarge
                )
                // Locale.US keeps the digits Western, and the device's default time zone applies,
                // giving e.g. 2024-03-05 14:30. A new SimpleDateFormat is built on every
                // recomposition.
                Text(
                    text = "${transaction.category} • ${transaction.channel} • " +
                        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(transaction.date)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Example: direction OUT, amount 1250.5 and currency SAR with amountFormat give
            // "-1,250.50 SAR".
            Text(
                text = "$sign${currencyFormat.format(transaction.amount)} ${transaction.currency}",
                color = amountColor,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Amounts shown with two decimals and thousands separators, in Western digits.
 */
internal fun amountFormat(): NumberFormat = NumberFormat.getNumberInstance(Locale.US).apply {
    // Setting both the minimum and maximum to 2 pins the fraction: 7 becomes 7.00, and extra
    // digits are rounded with NumberFormat's default HALF_EVEN mode.
    minimumFractionDigits = 2
    maximumFractionDigits = 2
}
