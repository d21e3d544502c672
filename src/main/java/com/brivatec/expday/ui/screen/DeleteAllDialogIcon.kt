/*
 * Composable slot showing the default Warning icon; its null content description marks it as
 * decorative for accessibility.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val deleteAllDialogIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Warning, contentDescription = null)
}
