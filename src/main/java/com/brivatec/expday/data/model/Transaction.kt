/*
 * Room entity for one stored money transaction, holding its amount, a Long date, and text fields
 * for currency, category, channel, direction, sender, raw message and merchant.
 */
package com.brivatec.expday.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row can be built from amount and date alone: currency defaults to "SAR", category to "أخرى",
 * channel and direction to "UNKNOWN", the text fields to empty, and isManuallyEdited to false.
 */
@Entity(tableName = "transactions")
data class Transaction(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val amount: Double,
    val date: Long,
    val currency: String = "SAR",
    val description: String = "",
    val category: String = "أخرى",
    val channel: String = "UNKNOWN",
    val direction: String = "UNKNOWN",
    val sender: String = "",
    val rawMessage: String = "",
    val isManuallyEdited: Boolean = false,
    val merchant: String = "",
    val normalizedMerchantName: String = ""
)
