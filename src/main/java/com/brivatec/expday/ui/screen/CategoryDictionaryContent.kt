/*
 * Forwards the view model to CategoryDictionarySection so the card body can be called like a
 * composable function.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.runtime.Composable
import com.brivatec.expday.viewmodel.BankViewModel

internal class CategoryDictionaryContent(private val viewModel: BankViewModel) {
    @Composable
    operator fun invoke() {
        CategoryDictionarySection(viewModel)
    }
}
