/*
 * Starts the CSV export by launching the activity result launcher with a suggested file name; the
 * chosen Uri goes to the launcher's own callback.
 */
package com.brivatec.expday.ui.screen

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class ExportCsvAction(private val csvExportLauncher: ManagedActivityResultLauncher<String, Uri?>) : () -> Unit {
    override fun invoke() {
        csvExportLauncher.launch("ExpDay_Transactions.csv")
    }
}
