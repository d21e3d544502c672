/*
 * Renders one merchant row of a lazy list: the entry found by index goes to MerchantSpendingCard,
 * and clicking the card stores that entry in the caller's selectedMerchant state.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brivatec.expday.data.db.MerchantSpending
import java.text.NumberFormat

// Item content for the merchant list; the click handler is remembered per spending entry.
internal class SpendingAnalysisItemContent(
    private val items: List<MerchantSpending>,
    private val currencyFormat: NumberFormat,
    private val selectedMerchant: MutableState<MerchantSpending?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An index outside the bounds of items throws IndexOutOfBoundsException.
        val spending = items[index]
        // Keying remember on spending reuses one lambda until this row's entry changes.
        MerchantSpendingCard(
            spending = spending,
            currencyFormat = currencyFormat,
            onClick = remember(spending) { { selectedMerchant.value = spending } },
        )
    }
}
