/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.brivatec.expday.ui.screen

internal object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
