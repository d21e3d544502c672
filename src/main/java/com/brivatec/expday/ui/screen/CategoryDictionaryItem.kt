/*
 * Shows the category dictionary editor as a lazy list item inside a titled SectionCard, and the
 * item scope parameter goes unused.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brivatec.expday.viewmodel.BankViewModel

internal class CategoryDictionaryItem(private val viewModel: BankViewModel) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        SectionCard(title = "تعديل قاموس الفئات", content = { CategoryDictionaryContent(viewModel)() })
    }
}
