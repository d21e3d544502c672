/*
 * Lays out the whole UI as a tab row above a content area. The selected index picks which screen
 * fills the area below the tabs. Tapping a tab only changes that index. Every screen gets the same
 * BankViewModel, so data shared between tabs stays consistent.
 */
package com.brivatec.expday.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.PieChart
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.brivatec.expday.ui.screen.HomeScreen
import com.brivatec.expday.ui.screen.SettingsScreen
import com.brivatec.expday.ui.screen.SpendingAnalysisScreen
import com.brivatec.expday.viewmodel.BankViewModel

/**
 * List order defines the tab index that the when below maps to a screen. Adding a tab needs a
 * matching branch there.
 */
private val TABS = listOf(
    TabItem(title = "الرئيسية", icon = Icons.Default.Home),
    TabItem(title = "تحليل الصرف", icon = Icons.Default.PieChart),
    TabItem(title = "الإعدادات", icon = Icons.Default.Settings)
)

/**
 * The app's one screen: a tab row over home, spending analysis and settings.
 */
@Composable
fun MainScreen(viewModel: BankViewModel) {
    // rememberSaveable keeps the chosen tab across rotation and process recreation.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    Surface(modifier = Modifier.fillMaxSize()) {
        Column {
            TabRow(selectedTabIndex = selectedTab) {
                // The loop index is the selection value, so the highlight and the content follow
                // the list position.
                TABS.forEachIndexed { index, tab ->
                    Tab(
                        selected = selectedTab == index,
                        onClick = { selectedTab = index },
                        text = { Text(tab.title) },
                        icon = { Icon(imageVector = tab.icon, contentDescription = null) }
                    )
                }
            }
            // weight(1f) gives the content all the height left under the tabs, which gives the
            // lazy lists inside a bounded height.
            Box(modifier = Modifier.weight(1f)) {
                // else covers index 2 and any other value, so an unexpected index falls back to
                // settings.
                when (selectedTab) {
                    0 -> HomeScreen(viewModel)
                    1 -> SpendingAnalysisScreen(viewModel)
                    else -> SettingsScreen(viewModel)
                }
            }
        }
    }
}
