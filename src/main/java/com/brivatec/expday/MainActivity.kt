/*
 * Shows the app's single Compose screen and asks for permission to read SMS at startup. onCreate
 * checks READ_SMS and, if it is missing, launches the system prompt. It then sets the content
 * straight away, without waiting for the answer. One BankViewModel is handed to every tab.
 */
package com.brivatec.expday

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.core.content.ContextCompat
import com.brivatec.expday.ui.MainScreen
import com.brivatec.expday.viewmodel.BankViewModel

/**
 * The launcher activity: asks for READ_SMS when it is missing and shows the tabbed main screen.
 */
class MainActivity : ComponentActivity() {

    /**
     * The viewModels() delegate scopes this to the activity, so rotation keeps the same instance
     * and its state.
     */
    private val viewModel: BankViewModel by viewModels()

    // Scanning is started from the settings tab, so the answer needs no handling here.
    private val smsPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check runs on every onCreate. Rotating while still denied asks again, while a
        // granted permission never prompts.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            smsPermissionLauncher.launch(Manifest.permission.READ_SMS)
        }
        // Content is set whatever the permission state is, so the tabs appear at once.
        setContent {
            MaterialTheme {
                MainScreen(viewModel)
            }
        }
    }
}
