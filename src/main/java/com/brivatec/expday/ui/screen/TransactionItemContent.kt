package com.brivatec.expday.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brivatec.expday.data.model.Transaction
import java.text.NumberFormat

/**
 * Content for a lazy list item: renders the [TransactionCard] for the
 * element of [items] at the given index.
 */
internal class TransactionItemContent(
    private val items: List<Transaction>,
    private val currencyFormat: NumberFormat,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Every card gets NoOpAction, so its action does nothing; index must be within items.
        TransactionCard(items[index], currencyFormat, NoOpAction)
    }
}
