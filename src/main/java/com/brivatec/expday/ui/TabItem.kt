package com.brivatec.expday.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data structure that holds the information for a tab item.
 *
 * @param title The title of the tab.
 * @param icon The icon that represents this tab.
 */
data class TabItem(
     val title: String,
     val icon: ImageVector
)
