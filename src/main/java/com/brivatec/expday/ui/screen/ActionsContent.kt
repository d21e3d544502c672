/*
 * Renders the actions section by wiring its four callbacks to small action objects. The sync and
 * both delete callbacks only raise their dialog flag to true, and the export callback opens the
 * CSV file picker.
 */
package com.brivatec.expday.ui.screen

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ActionsContent(
    private val showSyncConfirmDialog: MutableState<Boolean>,
    private val csvExportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val showDeleteConfirmDialog: MutableState<Boolean>,
    private val showDeleteNonJaziraDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        ActionsSection(
            onSync = remember { OpenSyncDialogAction(showSyncConfirmDialog) },
            onExportCsv = ExportCsvAction(csvExportLauncher),
            onDeleteAll = remember { OpenDeleteDialogAction(showDeleteConfirmDialog) },
            onDeleteNonJazira = remember { OpenDeleteNonJaziraDialogAction(showDeleteNonJaziraDialog) }
        )
    }
}
