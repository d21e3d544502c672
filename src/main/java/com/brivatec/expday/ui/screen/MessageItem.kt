package com.brivatec.expday.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Lazy-list entry for one status message.
 */
internal class MessageItem(private val message: String) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Any other text, including an empty message, is shown in the primary color.
        Text(
            text = message,
            // Messages beginning with an error or failure word are shown in the error color
            color = if (message.startsWith("خطأ") || message.startsWith("فشل"))
                MaterialTheme.colorScheme.error
            else
                MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
