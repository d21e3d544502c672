/*
 * Provides the top-merchants heading as a single lambda that the analysis screen passes as
 * item(content = ...).
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Section heading "Top merchants by spending", shown bold as a lazy list item.
 */
internal object TopMerchantsHeading {
  /**
   * titleMedium matches the section-card titles, which ranks this heading below the screen's
   * headlineMedium title.
   */
  val content: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Text(
      text = "أعلى التجار صرفاً",
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.titleMedium,
    )
  }
}
