/*
 * Row-scoped button label showing the Arabic "Continue", with no color override, unlike the delete
 * label.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val syncConfirmLabel: @Composable RowScope.() -> Unit = {
    Text(text = "متابعة")
}
