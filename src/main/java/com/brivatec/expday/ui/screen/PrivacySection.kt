/*
 * Shows a titled card holding one muted explanatory paragraph. It takes no parameters and reads no
 * state, so it looks the same every time.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * States where the messages and transactions live: the app has no network access.
 */
@Composable
internal fun PrivacySection() {
    // SectionCard supplies the titled frame, and the text is passed in as its trailing content
    // lambda.
    SectionCard(title = "الخصوصية") {
        Text(
            text = "تُقرأ رسائل البنك وتُحفظ المعاملات على جهازك فقط، ولا يُرسل التطبيق أي بيانات خارجه.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
