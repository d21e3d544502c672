/*
 * Turns a per-merchant string key function into an index-based one, returning key(items[index]).
 */
package com.brivatec.expday.ui.screen

import com.brivatec.expday.data.db.MerchantSpending

internal class SpendingAnalysisItemKey(
    private val key: (e: MerchantSpending) -> String,
    private val items: List<MerchantSpending>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
