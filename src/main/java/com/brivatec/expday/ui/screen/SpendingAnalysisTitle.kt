/*
 * Holds the analysis title as a single lambda stored in an object, which the analysis screen
 * passes directly as item(content = ...).
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Lazy-list heading "Where does my money go?", the largest style on the analysis screen.
 */
internal object SpendingAnalysisTitle {
  /**
   * The LazyItemScope receiver is what allows the lambda to be passed as a LazyColumn item's
   * content.
   */
  val content: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Text(
      text = "أين تذهب أموالي؟",
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.headlineMedium,
    )
  }
}
