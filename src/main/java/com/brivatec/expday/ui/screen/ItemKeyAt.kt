package com.brivatec.expday.ui.screen

import com.brivatec.expday.data.model.Transaction

/**
 * Key for a lazy list item: [key] applied to the element of [items] at
 * [index].
 */
internal class ItemKeyAt(
    private val key: (Transaction) -> Any?,
    private val items: List<Transaction>,
) : (Int) -> Any? {
    /**
     * Index must be within items; otherwise the list lookup throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
