/*
 * Wraps the actions section in a titled SectionCard for use as a lazy list item, passing the three
 * dialog flags and the export launcher straight through.
 */
package com.brivatec.expday.ui.screen

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ActionsItem(
    private val showSyncConfirmDialog: MutableState<Boolean>,
    private val csvExportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val showDeleteConfirmDialog: MutableState<Boolean>,
    private val showDeleteNonJaziraDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The item scope goes unused, and a new ActionsContent is built and invoked each time the
        // card content composes.
        SectionCard(title = "الإجراءات", content = { ActionsContent(showSyncConfirmDialog, csvExportLauncher, showDeleteConfirmDialog, showDeleteNonJaziraDialog)() })
    }
}
