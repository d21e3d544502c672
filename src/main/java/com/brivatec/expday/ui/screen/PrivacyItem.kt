/*
 * Wraps PrivacySection as a lazy-list item called on LazyItemScope.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PrivacyItem {
    @Composable
    public fun LazyItemScope.invoke() {
        // This list item is rendered entirely by the parameterless PrivacySection.
        PrivacySection()
    }
}
