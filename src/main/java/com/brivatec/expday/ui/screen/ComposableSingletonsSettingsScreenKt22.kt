package com.brivatec.expday.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSettingsScreenKt22 {
    @Composable
    public fun LazyItemScope.invoke() {
        // The approved-bank card's body is the shared lambda2 singleton.
        SectionCard(title = "البنك المعتمد", content = ComposableSingletonsSettingsScreen.lambda2)
    }
}
