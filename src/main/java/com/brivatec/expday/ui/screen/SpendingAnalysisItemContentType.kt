/*
 * Turns a per-merchant content-type function into an index-based one by applying it to
 * items[index].
 */
package com.brivatec.expday.ui.screen

import com.brivatec.expday.data.db.MerchantSpending

internal class SpendingAnalysisItemContentType(
    private val contentType: (e: MerchantSpending) -> Any?,
    private val items: List<MerchantSpending>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
