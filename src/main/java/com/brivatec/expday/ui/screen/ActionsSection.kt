/*
 * Stacks the four settings actions as full-width buttons. Sync, export, delete non-Jazira and
 * delete all appear in that order, which differs from the parameter order. Each click calls its
 * callback directly, and this section shows no confirmation of its own.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The settings buttons: scan the inbox, export CSV, and the two deletes, which take the error
 * colour.
 */
@Composable
internal fun ActionsSection(
    onSync: () -> Unit,
    onExportCsv: () -> Unit,
    onDeleteAll: () -> Unit,
    onDeleteNonJazira: () -> Unit
) {
    // An 8.dp spacing keeps the buttons evenly apart.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onSync, modifier = Modifier.fillMaxWidth()) {
            // with brings the object into scope, so its RowScope.invoke member runs with the
            // button's RowScope as receiver.
            with(SyncButtonContent) { invoke() }
        }
        OutlinedButton(onClick = onExportCsv, modifier = Modifier.fillMaxWidth()) {
            with(ExportCsvButtonContent) { invoke() }
        }
        // The error colour appears only on the text and outline here, while delete-all gets a
        // filled error container.
        OutlinedButton(
            onClick = onDeleteNonJazira,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error)
        ) {
            with(DeleteNonJaziraButtonContent) { invoke() }
        }
        Button(
            onClick = onDeleteAll,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
        ) {
            with(DeleteAllButtonContent) { invoke() }
        }
    }
}
