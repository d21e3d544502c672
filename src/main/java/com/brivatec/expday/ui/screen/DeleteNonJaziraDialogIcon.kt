/*
 * Warning icon for the delete-non-Jazira dialog, behind a receiverless invoke, so it fits a
 * dialog's plain icon slot.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object DeleteNonJaziraDialogIcon {
    @Composable
    public fun invoke() {
        // Decorative warning glyph; the null contentDescription leaves announcement to the
        // accompanying text.
        Icon(imageVector = Icons.Default.Warning, contentDescription = null)
    }
}
