package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Same "Cancel" text as ComposableSingletonsSettingsScreenKt4; each value changes on its own.
 */
internal val ComposableSingletonsSettingsScreenKt8: @Composable RowScope.() -> Unit = {
    Text(text = "إلغاء")
}
