/*
 * Keeps the user-editable settings for bank SMS parsing in one private SharedPreferences file:
 * sender identifiers, an amount regex, keyword lists per transaction trait and a
 * keyword-to-category map. Lists are saved as one comma-joined string and the map as comma-joined
 * key=value pairs. Each getter splits the stored string back and falls back to its getDefault
 * function only when the key is absent. init must run before any accessor except getSenderList and
 * saveSenderList, which open the same file from the given Context. resetToDefaults removes saved
 * overrides so defaults apply on the next read.
 */
package com.brivatec.expday.parser

import android.content.Context
import android.content.SharedPreferences

/**
 * Manages bank SMS patterns and keywords.
 * Allows users to customize sender numbers and keywords.
 */
object BankPatterns {

    /**
     * Both the cached prefs and the Context-based sender methods open this one file name, so they
     * read and write the same data.
     */
    private const val PREFS_NAME = "bank_patterns_prefs"
    private const val KEY_SENDER_LIST = "sender_list"
    private const val KEY_AMOUNT_REGEX = "amount_regex"
    private const val KEY_IN_KEYWORDS = "in_keywords"
    private const val KEY_OUT_KEYWORDS = "out_keywords"
    private const val KEY_MADA_KEYWORDS = "mada_keywords"
    private const val KEY_VISA_KEYWORDS = "visa_keywords"
    private const val KEY_MASTERCARD_KEYWORDS = "mastercard_keywords"
    private const val KEY_TRANSFER_KEYWORDS = "transfer_keywords"
    private const val KEY_CASH_KEYWORDS = "cash_keywords"
    private const val KEY_ONLINE_KEYWORDS = "online_keywords"
    private const val KEY_IGNORE_KEYWORDS = "ignore_keywords"
    private const val KEY_MERCHANT_KEYWORDS = "merchant_keywords"
    private const val KEY_CATEGORY_KEYWORDS = "category_keywords"

    /**
     * Set only by init; reading it before init throws UninitializedPropertyAccessException, since
     * a lateinit property has no default value.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Caches the handle used by every getter and saver below except the sender-list pair; calling
     * it again just replaces the handle with one for the same file.
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Get the complete list of sender identifiers (numbers + alphanumeric).
     */
    fun getSenderList(context: Context): List<String> {
        // Opened from the caller's Context rather than the cached field, so this works even if
        // init has not been called.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val stored = prefs.getString(KEY_SENDER_LIST, null)
        return if (stored != null) {
            // Only the edges of each piece are trimmed and blank pieces are dropped, so " Jazira
            // Bank , ,X" becomes ["Jazira Bank", "X"], and a saved empty list (stored as "")
            // yields an empty list rather than the defaults.
            stored.split(",").map { it.trim() }.filter { it.isNotBlank() }
        } else getDefaultSenderList()
    }

    /**
     * Save the sender list (stored as comma-separated string).
     */
    fun saveSenderList(context: Context, senders: List<String>) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so an
        // immediate getSenderList already sees the new list; an entry that itself contains a comma
        // reads back as two entries.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_SENDER_LIST, senders.joinToString(","))
            .apply()
    }

    /**
     * Get amount extraction regex (default: matches SAR, SR, USD, numbers with commas/decimals)
     */
    fun getAmountRegex(): String {
        // The elvis covers a null from getString. The default pattern allows an optional currency
        // token before and after the number and captures it in group 1. The comma-grouped form is
        // tried first, so "SAR 1,250.50" captures "1,250.50" rather than "1". Otherwise plain
        // digits with up to two decimals are used, so "75.5 SR" captures "75.5". Because both
        // currency tokens are optional, a bare number also matches.
        return prefs.getString(KEY_AMOUNT_REGEX, getDefaultAmountRegex()) ?: getDefaultAmountRegex()
    }

    /**
     * Save amount regex.
     */
    fun saveAmountRegex(regex: String) {
        // Stored exactly as given; nothing here checks that the string compiles as a regex.
        prefs.edit().putString(KEY_AMOUNT_REGEX, regex).apply()
    }

    /**
     * Get keywords indicating income (incoming transactions).
     */
    fun getInKeywords(): List<String> {
        val stored = prefs.getString(KEY_IN_KEYWORDS, null)
        // As with the sender list, blank entries are dropped, so a saved empty list reads back as
        // an empty list, not as the defaults.
        return stored?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: getDefaultInKeywords()
    }

    /**
     * Save income keywords.
     */
    fun saveInKeywords(keywords: List<String>) {
        // Saving an empty list stores "", which makes getInKeywords return an empty list until
        // resetToDefaults removes the key.
        prefs.edit().putString(KEY_IN_KEYWORDS, keywords.joinToString(",")).apply()
    }

    /**
     * Get keywords indicating expense (outgoing transactions).
     */
    fun getOutKeywords(): List<String> {
        // Parsed the same way as getInKeywords: split on commas, edges trimmed, blank pieces
        // dropped, defaults only when the key has never been written.
        val stored = prefs.getString(KEY_OUT_KEYWORDS, null)
        return stored?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: getDefaultOutKeywords()
    }

    /**
     * Save expense keywords.
     */
    fun saveOutKeywords(keywords: List<String>) {
        prefs.edit().putString(KEY_OUT_KEYWORDS, keywords.joinToString(",")).apply()
    }

    /**
     * Get MADA card keywords.
     */
    fun getMadaKeywords(): List<String> {
        val stored = prefs.getString(KEY_MADA_KEYWORDS, null)
        return stored?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: getDefaultMadaKeywords()
    }

    /**
     * Save MADA card keywords.
     */
    fun saveMadaKeywords(keywords: List<String>) {
        prefs.edit().putString(KEY_MADA_KEYWORDS, keywords.joinToString(",")).apply()
    }

    /**
     * Get Visa card keywords.
     */
    fun getVisaKeywords(): List<String> {
        val stored = prefs.getString(KEY_VISA_KEYWORDS, null)
        return stored?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: getDefaultVisaKeywords()
    }

    /**
     * Save Visa card keywords.
     */
    fun saveVisaKeywords(keywords: List<String>) {
        prefs.edit().putString(KEY_VISA_KEYWORDS, keywords.joinToString(",")).apply()
    }

    /**
     * Get Mastercard keywords.
     */
    fun getMastercardKeywords(): List<String> {
        val stored = prefs.getString(KEY_MASTERCARD_KEYWORDS, null)
        return stored?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: getDefaultMastercardKeywords()
    }

    /**
     * Save Mastercard keywords.
     */
    fun saveMastercardKeywords(keywords: List<String>) {
        prefs.edit().putString(KEY_MASTERCARD_KEYWORDS, keywords.joinToString(",")).apply()
    }

    /**
     * Get transfer keywords.
     */
    fun getTransferKeywords(): List<String> {
        val stored = prefs.getString(KEY_TRANSFER_KEYWORDS, null)
        return stored?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: getDefaultTransferKeywords()
    }

    /**
     * Save transfer keywords.
     */
    fun saveTransferKeywords(keywords: List<String>) {
        prefs.edit().putString(KEY_TRANSFER_KEYWORDS, keywords.joinToString(",")).apply()
    }

    /**
     * Get cash transaction keywords.
     */
    fun getCashKeywords(): List<String> {
        val stored = prefs.getString(KEY_CASH_KEYWORDS, null)
        return stored?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: getDefaultCashKeywords()
    }

    /**
     * Save cash transaction keywords.
     */
    fun saveCashKeywords(keywords: List<String>) {
        prefs.edit().putString(KEY_CASH_KEYWORDS, keywords.joinToString(",")).apply()
    }

    /**
     * Get online transaction keywords.
     */
    fun getOnlineKeywords(): List<String> {
        val stored = prefs.getString(KEY_ONLINE_KEYWORDS, null)
        return stored?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: getDefaultOnlineKeywords()
    }

    /**
     * Save online transaction keywords.
     */
    fun saveOnlineKeywords(keywords: List<String>) {
        prefs.edit().putString(KEY_ONLINE_KEYWORDS, keywords.joinToString(",")).apply()
    }

    /**
     * Get keywords to ignore (OTP, verification, etc.)
     */
    fun getIgnoreKeywords(): List<String> {
        val stored = prefs.getString(KEY_IGNORE_KEYWORDS, null)
        return stored?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: getDefaultIgnoreKeywords()
    }

    /**
     * Save ignore keywords.
     */
    fun saveIgnoreKeywords(keywords: List<String>) {
        prefs.edit().putString(KEY_IGNORE_KEYWORDS, keywords.joinToString(",")).apply()
    }

    /**
     * Get merchant extraction keywords.
     */
    fun getMerchantKeywords(): List<String> {
        val stored = prefs.getString(KEY_MERCHANT_KEYWORDS, null)
        // Stored entries are trimmed on read but defaults are returned untouched, so the default
        // "لدى " keeps its trailing space until the list is saved and read back, when it becomes a
        // second copy of "لدى".
        return stored?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: getDefaultMerchantKeywords()
    }

    /**
     * Save merchant extraction keywords.
     */
    fun saveMerchantKeywords(keywords: List<String>) {
        prefs.edit().putString(KEY_MERCHANT_KEYWORDS, keywords.joinToString(",")).apply()
    }

    /**
     * Category keywords mapping.
     * Key = keyword, Value = category name.
     */
    fun getCategoryKeywords(): Map<String, String> {
        // Each comma piece is split on "=" with no trimming, and only pieces with exactly one "="
        // are kept; a repeated key keeps its last value because associate overwrites. For example,
        // "cafe=Food,bad,a=b=c" gives {cafe=Food}, and a saved empty map (stored as "") reads back
        // as an empty map.
        val stored = prefs.getString(KEY_CATEGORY_KEYWORDS, null)
        return if (stored != null) {
            stored.split(",")
                .map { it.split("=") }
                .filter { it.size == 2 }
                .associate { it[0] to it[1] }
        } else getDefaultCategoryKeywords()
    }

    /**
     * Save category keywords.
     */
    fun saveCategoryKeywords(keywords: Map<String, String>) {
        // A key or value containing "=" or "," does not survive the round trip through
        // getCategoryKeywords, which splits on both.
        val str = keywords.entries.joinToString(",") { "${it.key}=${it.value}" }
        prefs.edit().putString(KEY_CATEGORY_KEYWORDS, str).apply()
    }

    /**
     * Reset all patterns to defaults.
     */
    fun resetToDefaults() {
        // KEY_SENDER_LIST is not removed here, so a saved sender list survives a reset while every
        // other setting falls back to its default on the next read.
        prefs.edit()
            .remove(KEY_AMOUNT_REGEX)
            .remove(KEY_IN_KEYWORDS)
            .remove(KEY_OUT_KEYWORDS)
            .remove(KEY_MADA_KEYWORDS)
            .remove(KEY_VISA_KEYWORDS)
            .remove(KEY_MASTERCARD_KEYWORDS)
            .remove(KEY_TRANSFER_KEYWORDS)
            .remove(KEY_CASH_KEYWORDS)
            .remove(KEY_ONLINE_KEYWORDS)
            .remove(KEY_IGNORE_KEYWORDS)
            .remove(KEY_MERCHANT_KEYWORDS)
            .remove(KEY_CATEGORY_KEYWORDS)
            .apply()
    }

    // Default values
    fun getDefaultAmountRegex(): String =
        "(?:SAR|ريال|SR|﷼|USD)?\\s*(\\d{1,3}(?:,\\d{3})+(?:\\.\\d{1,2})?|\\d+(?:\\.\\d{1,2})?)\\s*(?:SAR|ريال|SR|﷼|USD)?"

    /**
     * Used only when no sender list has ever been saved; each getDefault function builds a new
     * collection on every call.
     */
    fun getDefaultSenderList(): List<String> = listOf("Jazira Bank")

    fun getDefaultInKeywords(): List<String> = listOf(
        "وارد", "إيداع", "Incoming", "credited", "زاد رصيدك", "تم إيداع", "حوالة مالية واردة", "أودعت إلى حساب"
    )

    fun getDefaultOutKeywords(): List<String> = listOf(
        "صادر", "خصم", "Outgoing", "debited", "نقص رصيدك", "تم الخصم", "تم صرف","Purchase", "شراء", "دفع", "سداد"
    )

    fun getDefaultMadaKeywords(): List<String> = listOf(
        "مدى", "Mada", "MADA", "MADA Pay", "مدى Pay", "نقاط البيع", "أثير", "مدى(أثير"
    )

    fun getDefaultVisaKeywords(): List<String> = listOf(
        "فيزا", "VISA", "Visa"
    )

    fun getDefaultMastercardKeywords(): List<String> = listOf(
        "ماستركارد", "Mastercard", "MasterCard", "MASTERCARD"
    )

    fun getDefaultTransferKeywords(): List<String> = listOf(
        "تحويل", "Transfer", "SWIFT", "IBAN", "إيبان", "حوالة"
    )

    fun getDefaultCashKeywords(): List<String> = listOf(
        "ATM", "نقد", "صرف آلي", "سحب"
    )

    fun getDefaultOnlineKeywords(): List<String> = listOf(
        "شراء عبر الانترنت", "Online", "online", "Apple Pay", "Samsung Pay"
    )

    fun getDefaultIgnoreKeywords(): List<String> = listOf(
        "OTP", "رمز", "تفعيل", "لم تستخدم", "كلمة المرور", "verification", "code", "تسديد", "تأكيد السداد",
        "الرصيد المتاح", "إجمالي المبلغ المستحق", "رسوم العمليات الدولية", "سعر الصرف", "كلمة مرور صالحة لمرة واحدة"
    )

    fun getDefaultMerchantKeywords(): List<String> = listOf(
        "لدى", "من", "لدى ", "من:"
    )

    /**
     * Keys are keywords and values are category names, with many keywords sharing one category.
     * Passed to saveCategoryKeywords, the entries keep this declaration order in the stored
     * string, and getCategoryKeywords rebuilds them in that order because associate produces an
     * insertion-ordered map.
     */
    fun getDefaultCategoryKeywords(): Map<String, String> = mapOf(
        "مطعم" to "طعام",
        "كافيه" to "طعام",
        "مطاعم" to "طعام",
        "restaurant" to "طعام",
        "cafe" to "طعام",
        "coffee" to "طعام",
        "Al Baik" to "طعام",
        "DOMINOS" to "طعام",
        "Keeta" to "طعام",
        "أوبر" to "مواصلات",
        "كريم" to "مواصلات",
        "uber" to "مواصلات",
        "careem" to "مواصلات",
        "تاكسي" to "مواصلات",
        "وقود" to "مواصلات",
        "FUEL COMPANY" to "مواصلات",
        "Petromin" to "مواصلات",
        "محطة" to "مواصلات",
        "NAFT" to "مواصلات",
        "صيدلية" to "صحة",
        "مستشفى" to "صحة",
        "pharmacy" to "صحة",
        "ALDAWAA" to "صحة",
        "كهرباء" to "فواتير",
        "ماء" to "فواتير",
        "اتصالات" to "فواتير",
        "stc" to "فواتير",
        "زين" to "فواتير",
        "موبايلي" to "فواتير",
        "راتب" to "دخل",
        "salary" to "دخل",
        "إيداع" to "دخل",
        "TAMIMI" to "تسوق",
        "بقالة" to "تسوق",
        "market" to "تسوق",
        "سوبرماركت" to "تسوق",
        "ALNAMOTHJEAH" to "تسوق",
        "DeepSeek" to "ترفيه",
        "اشتراك" to "ترفيه"
    )
}
