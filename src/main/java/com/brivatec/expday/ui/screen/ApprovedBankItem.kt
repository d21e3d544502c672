/*
 * Places the approved-bank card in a lazy list through an invoke member that runs on
 * LazyItemScope.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ApprovedBankItem {
    @Composable
    public fun LazyItemScope.invoke() {
        // The approved-bank card's body is the shared fileDownloadIcon singleton.
        SectionCard(title = "البنك المعتمد", content = ComposableSingletonsSettingsScreen.fileDownloadIcon)
    }
}
