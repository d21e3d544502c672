package com.brivatec.expday.ui.screen

import com.brivatec.expday.data.model.Transaction

/** Content-type for a lazy list item, read from [items] at [index]. */
internal class ItemContentTypeAt(
    private val contentType: (Transaction) -> Any?,
    private val items: List<Transaction>,
) : (Int) -> Any? {
    /**
     * Index must be within items, or the lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
