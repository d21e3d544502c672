/*
 * Content-type function that ignores its item and always returns null.
 */
package com.brivatec.expday.ui.screen

internal object SpendingAnalysisNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
