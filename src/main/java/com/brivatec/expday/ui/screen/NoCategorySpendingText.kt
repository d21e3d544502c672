/*
 * Holds the category section's empty-state text as a LazyItemScope lambda, ready to pass to a lazy
 * list's item().
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Empty-state text "No expenses in this period", muted with onSurfaceVariant.
 */
internal object NoCategorySpendingText {
  /**
   * Being stored in an object, the same lambda instance is reused on every recomposition.
   */
  val content: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Text(
      text = "لا توجد مصروفات في هذه الفترة",
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.bodyMedium,
    )
  }
}
