/*
 * Key function that returns a transaction's id as its key.
 */
package com.brivatec.expday.ui.screen

import com.brivatec.expday.data.model.Transaction

internal object TransactionIdKey : (Transaction) -> Any? {
    override fun invoke(transaction: Transaction): Any? = transaction.id
}
