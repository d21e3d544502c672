/*
 * Holds the category section's heading as a composable lambda with a LazyItemScope receiver, so a
 * lazy list can pass it straight to item().
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Section heading "Expenses by category", shown bold as a lazy list item.
 */
internal object CategorySpendingHeading {
  /**
   * Because it is stored in an object, every use shares one lambda instead of creating one per
   * recomposition.
   */
  val content: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Text(
      text = "المصروفات حسب التصنيف",
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.titleMedium,
    )
  }
}
