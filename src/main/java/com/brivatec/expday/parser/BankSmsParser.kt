/*
 * Turns a bank SMS into a Transaction, or null when the message is skipped or parsing fails.
 * parseSms drives the flow: it filters with shouldIgnore, then pulls the amount and currency,
 * direction, channel, merchant, category and date from the text. Most decisions come from ordered
 * keyword scans against BankPatterns lists, so the first list and the first keyword that matches
 * win. The merchant name is cleaned first, and the cleaned name is then normalized. The normalized
 * form is the key for exact-match merchant rules. Only the companion's regexes are held between
 * calls.
 */
package com.brivatec.expday.parser

import android.util.Log
import com.brivatec.expday.data.model.MerchantCategoryRule
import com.brivatec.expday.data.model.Transaction
import com.brivatec.expday.data.model.UserCategoryRule
import java.util.Calendar
import java.util.regex.Pattern

class BankSmsParser {

    companion object {
        private const val TAG = "BankSmsParser"

        /**
         * Each listed symbol or quote character is replaced by a space rather than deleted, so
         * words joined by a symbol stay separate.
         */
        private val MERCHANT_CLEANUP_REGEX = Regex("[#*_~`@\\$%^&+=|\\\\/<>()\\[\\]{}\"\"'']")
        /**
         * Matches standalone runs of two or more digits, so a single digit such as the 7 in "7
         * ELEVEN" survives normalization.
         */
        private val BRANCH_NUMBERS_REGEX = Regex("\\b\\d{2,}\\b")
        private val EXTRA_SPACES_REGEX = Regex("\\s+")
    }

    /**
     * Ignore keywords are checked before the amount test, so a message with both a keyword and an
     * amount is still ignored.
     */
    fun shouldIgnore(text: String): Boolean {
        for (keyword in BankPatterns.getIgnoreKeywords()) {
            if (text.contains(keyword, ignoreCase = true)) {
                Log.d(TAG, "shouldIgnore: ignored due to keyword [$keyword] in: ${text.take(100)}")
                return true
            }
        }
        val amountPattern = Pattern.compile(BankPatterns.getAmountRegex(), Pattern.CASE_INSENSITIVE)
        val hasAmount = amountPattern.matcher(text).find()
        if (!hasAmount) {
            Log.d(TAG, "shouldIgnore: no amount found in: ${text.take(100)}")
            return true
        }
        return false
    }

    fun parseSms(
        text: String,
        sender: String,
        timestamp: Long,
        userRules: List<UserCategoryRule>,
        merchantRules: List<MerchantCategoryRule> = emptyList()
    ): Transaction? {
        try {
            // extractAmount compiles the same amount regex again, so a message that passes here
            // can still return null if group 1 is empty or not numeric.
            if (shouldIgnore(text)) return null

            val amountResult = extractAmount(text) ?: return null
            val amount = amountResult.first
            val currency = amountResult.second

            val direction = determineDirection(text)
            val channel = determineChannel(text)
            val merchant = extractMerchant(text)
            val cleanedMerchant = cleanMerchantName(merchant)
            val normalizedMerchant = normalizeMerchantName(cleanedMerchant)
            // The cleaned name goes to substring rules and the normalized name to exact merchant
            // rules.
            val category = determineCategory(cleanedMerchant, normalizedMerchant, text, userRules, merchantRules)
            val date = extractDate(text, timestamp)

            return Transaction(
                amount = amount,
                date = date,
                currency = currency,
                merchant = cleanedMerchant,
                category = category,
                channel = channel,
                direction = direction,
                sender = sender,
                rawMessage = text,
                normalizedMerchantName = normalizedMerchant
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing SMS: ${e.message}", e)
            return null
        }
    }

    fun cleanMerchantName(raw: String): String {
        if (raw.isBlank()) return ""
        var cleaned = raw.trim()
        cleaned = MERCHANT_CLEANUP_REGEX.replace(cleaned, " ")
        cleaned = EXTRA_SPACES_REGEX.replace(cleaned, " ")
        cleaned = cleaned.trim().uppercase()
        // Caps the stored name at 60 characters. For example, "  Jarir* Book #12 " becomes "JARIR
        // BOOK 12".
        if (cleaned.length > 60) {
            cleaned = cleaned.take(60)
        }
        return cleaned
    }

    fun normalizeMerchantName(merchant: String): String {
        if (merchant.isBlank()) return ""
        var normalized = merchant.trim().uppercase()
        normalized = EXTRA_SPACES_REGEX.replace(normalized, " ")
        // Everything from the first standalone place word to the end is dropped. For example,
        // "STARBUCKS CAFE OLAYA 3" becomes "STARBUCKS". A word such as "BOOKSTORE" is not matched,
        // because \b needs a boundary before STORE.
        normalized = normalized.replace(Regex("\\b(STATION|BRANCH|MALL|SHOP|STORE|RESTAURANT|CAFE|COFFEE|BAKERY|PHARMACY|MARKET|SUPERMARKET|HYPERMART|MART|CENTER|CENTRE|SQUARE|PLAZA|TOWER|BUILDING|OFFICE|HOTEL|RESORT|CLINIC|HOSPITAL|LAB|SCHOOL|ACADEMY|INSTITUTE|UNIVERSITY|COLLEGE)\\b.*"), "")
        // City names are removed only where they stand as whole words, and text after them is
        // kept. For example, "PANDA RIYADH 45" becomes "PANDA 45" here and "PANDA" after the next
        // step.
        normalized = normalized.replace(Regex("\\b(RIYADH|JEDDAH|DAMMAM|KHOBAR|DHAHRAN|MAKKAH|MADINAH|TABUK|ABHA|HAIL|JAZAN|NAJRAN|ALBAHA|ALQASSIM|ALHASA|ALAHSA|BURAIDAH|UNAIZAH|YANBU|RABIGH|TAIF|KHAMIS|ALKHARJ|ALQATIF|HAFR|ALBAHA|ALDAWADMI|ALMAJMA|ALZULFI|ALRASS|ALMITHNAB|ALBADAYEA|ALASIAH|ALGHAT|ALHAREQ|ALHINAKIYAH|ALJAMSH|ALKHALAS|ALKHOBAR|ALKHORMAH|ALKHUT|ALLAITH|ALMAHAD|ALMAJARDAH|ALMANAKH|ALMANDAG|ALMASHAN|ALMATHNAH|ALMOKHWA|ALMONDAS|ALMORAYGHAN|ALMOWAIH|ALMOWAILEH|ALMOWAIQ|ALMOWAIYAH|ALMOWAIYAH|ALMOWAIYAH|ALMOWAIYAH)\\b"), "")
        normalized = normalized.replace(BRANCH_NUMBERS_REGEX, "")
        normalized = EXTRA_SPACES_REGEX.replace(normalized, " ").trim()
        return normalized
    }

    private fun extractAmount(text: String): Pair<Double, String>? {
        val pattern = Pattern.compile(BankPatterns.getAmountRegex(), Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(text)
        if (matcher.find()) {
            // Group 1 of the amount regex holds the number. Commas are stripped so "1,250.50"
            // parses as 1250.5.
            val amountStr = matcher.group(1)?.replace(",", "")?.trim() ?: return null
            val amount = amountStr.toDoubleOrNull() ?: return null
            val fullMatch = matcher.group(0) ?: ""
            // The currency is read from the whole match. USD is checked first, and every other
            // match, with or without a SAR marker, falls back to SAR.
            val currency = when {
                fullMatch.contains("USD", ignoreCase = true) -> "USD"
                fullMatch.contains("SAR", ignoreCase = true) -> "SAR"
                fullMatch.contains("ريال", ignoreCase = true) -> "SAR"
                fullMatch.contains("SR", ignoreCase = true) -> "SAR"
                fullMatch.contains("﷼", ignoreCase = true) -> "SAR"
                else -> "SAR"
            }
            return Pair(amount, currency)
        }
        return null
    }

    private fun determineDirection(text: String): String {
        // IN keywords are scanned before OUT keywords, so a message containing both is classed as
        // IN.
        for (keyword in BankPatterns.getInKeywords()) {
            if (text.contains(keyword, ignoreCase = true)) return "IN"
        }
        for (keyword in BankPatterns.getOutKeywords()) {
            if (text.contains(keyword, ignoreCase = true)) return "OUT"
        }
        return "UNKNOWN"
    }

    private fun determineChannel(text: String): String {
        // Channel lists are checked in a fixed order: online, MADA, VISA, Mastercard, transfer,
        // then cash. The first hit decides.
        for (keyword in BankPatterns.getOnlineKeywords()) {
            if (text.contains(keyword, ignoreCase = true)) {
                // Wallet payments at a point of sale count as MADA, not online
                if (text.contains("نقاط البيع", ignoreCase = true)) {
                    if (text.contains("Apple Pay", ignoreCase = true) || text.contains("Samsung Pay", ignoreCase = true)) {
                        return "MADA"
                    }
                }
                return "ONLINE"
            }
        }
        for (keyword in BankPatterns.getMadaKeywords()) {
            if (text.contains(keyword, ignoreCase = true)) return "MADA"
        }
        for (keyword in BankPatterns.getVisaKeywords()) {
            if (text.contains(keyword, ignoreCase = true)) return "VISA"
        }
        for (keyword in BankPatterns.getMastercardKeywords()) {
            if (text.contains(keyword, ignoreCase = true)) return "MASTERCARD"
        }
        for (keyword in BankPatterns.getTransferKeywords()) {
            if (text.contains(keyword, ignoreCase = true)) return "TRANSFER"
        }
        for (keyword in BankPatterns.getCashKeywords()) {
            if (text.contains(keyword, ignoreCase = true)) return "CASH"
        }
        return "UNKNOWN"
    }

    private fun extractMerchant(text: String): String {
        // Keywords are tried in list order. A keyword whose trailing text yields a blank name does
        // not stop the scan, and the next keyword is tried.
        for (keyword in BankPatterns.getMerchantKeywords()) {
            val index = text.indexOf(keyword, ignoreCase = true)
            if (index >= 0) {
                val afterKeyword = text.substring(index + keyword.length)
                // The merchant name runs up to the first separator word
                val merchant = afterKeyword.trim()
                    .split("\n", ":", "في", "بمبلغ", "مبلغ", "القيمة", "بتاريخ", "تاريخ", "رقم", "الرقم")
                    .firstOrNull()?.trim()?.take(80) ?: ""
                if (merchant.isNotBlank()) return merchant
            }
        }
        return ""
    }

    private fun determineCategory(
        merchant: String,
        normalizedMerchant: String,
        text: String,
        userRules: List<UserCategoryRule>,
        merchantRules: List<MerchantCategoryRule>
    ): String {
        // Merchant rules need an exact match on the normalized name, so "STARBUCKS" will not match
        // a rule stored as "STARBUCKS COFFEE".
        if (merchantRules.isNotEmpty()) {
            val merchantRule = merchantRules.find { it.normalizedMerchantName == normalizedMerchant }
            if (merchantRule != null) {
                Log.d(TAG, "Merchant rule matched: $normalizedMerchant -> ${merchantRule.category}")
                return merchantRule.category
            }
        }

        // User rules come before built-in keywords and are tried in list order. They match on
        // either the cleaned merchant or the full SMS text.
        for (rule in userRules) {
            if (merchant.contains(rule.keyword, ignoreCase = true) ||
                text.contains(rule.keyword, ignoreCase = true)
            ) {
                return rule.category
            }
        }

        for ((keyword, category) in BankPatterns.getCategoryKeywords()) {
            if (merchant.contains(keyword, ignoreCase = true) ||
                text.contains(keyword, ignoreCase = true)
            ) {
                return category
            }
        }

        // This is the default category when no rule or keyword matches.
        return "أخرى"
    }

    private fun extractDate(text: String, fallbackTimestamp: Long): Long {
        // Reads a year-month-day hour:minute stamp first. Seconds and milliseconds are set to
        // zero.
        val isoPattern = Pattern.compile("(\\d{4})-(\\d{2})-(\\d{2})\\s+(\\d{2}):(\\d{2})", Pattern.CASE_INSENSITIVE)
        val isoMatcher = isoPattern.matcher(text)
        if (isoMatcher.find()) {
            try {
                val year = isoMatcher.group(1)!!.toInt()
                val month = isoMatcher.group(2)!!.toInt()
                val day = isoMatcher.group(3)!!.toInt()
                val hour = isoMatcher.group(4)!!.toInt()
                val minute = isoMatcher.group(5)!!.toInt()
                // Calendar uses the device's default time zone and lenient fields, so an
                // out-of-range value such as month 13 rolls into the next year instead of
                // throwing.
                val cal = Calendar.getInstance()
                // Calendar months are zero-based, so month 3 in the text becomes 2 here.
                cal.set(year, month - 1, day, hour, minute, 0)
                cal.set(Calendar.MILLISECOND, 0)
                return cal.timeInMillis
            } catch (e: Exception) {
                Log.w(TAG, "ISO date parse failed: ${e.message}")
            }
        }

        // Second format, with the time first and then day-month-year. It is only reached when the
        // first pattern is absent or fails to parse.
        val arabicPattern = Pattern.compile("(\\d{2}):(\\d{2})\\s+(\\d{2})-(\\d{2})-(\\d{4})", Pattern.CASE_INSENSITIVE)
        val arabicMatcher = arabicPattern.matcher(text)
        if (arabicMatcher.find()) {
            try {
                val hour = arabicMatcher.group(1)!!.toInt()
                val minute = arabicMatcher.group(2)!!.toInt()
                val day = arabicMatcher.group(3)!!.toInt()
                val month = arabicMatcher.group(4)!!.toInt()
                val year = arabicMatcher.group(5)!!.toInt()
                val cal = Calendar.getInstance()
                cal.set(year, month - 1, day, hour, minute, 0)
                cal.set(Calendar.MILLISECOND, 0)
                return cal.timeInMillis
            } catch (e: Exception) {
                Log.w(TAG, "Arabic date parse failed: ${e.message}")
            }
        }

        // Used when neither format appears, for example the SMS receive time passed in by the
        // caller.
        return fallbackTimestamp
    }
}
