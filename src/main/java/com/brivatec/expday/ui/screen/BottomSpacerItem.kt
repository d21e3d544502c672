/*
 * Adds the final item of a lazy list: an empty fixed-height gap. It is called through the object's
 * LazyItemScope.invoke with the list's item scope.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object BottomSpacerItem {
    @Composable
    public fun LazyItemScope.invoke() {
        // Trailing 32.dp item leaves space under the last card at the end of the list.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
