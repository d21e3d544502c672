/*
 * Checks BankSmsParser on fixed bank messages. It covers amount, currency, direction and channel,
 * the merchant and its normalized form, the order in which categories are chosen, where the date
 * comes from, and ignored messages. BankPatterns is initialised before each test so the parser has
 * patterns to read. The parse helper asserts a non-null result, so a message the parser drops
 * fails the test at once.
 */
package com.brivatec.expday

import androidx.test.core.app.ApplicationProvider
import com.brivatec.expday.data.model.MerchantCategoryRule
import com.brivatec.expday.data.model.Transaction
import com.brivatec.expday.data.model.UserCategoryRule
import com.brivatec.expday.parser.BankPatterns
import com.brivatec.expday.parser.BankSmsParser
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BankSmsParserTest {

    private val parser = BankSmsParser()

    @Before
    fun initPatterns() = BankPatterns.init(ApplicationProvider.getApplicationContext())

    private fun parse(
        text: String,
        userRules: List<UserCategoryRule> = emptyList(),
        merchantRules: List<MerchantCategoryRule> = emptyList()
    ): Transaction = parser.parseSms(text, "Jazira Bank", 1_234_000L, userRules, merchantRules)!!

    /**
     * month is 1-based here and shifted to Calendar's 0-based month. Seconds and millis are
     * zeroed, and the device's default time zone applies.
     */
    private fun time(year: Int, month: Int, day: Int, hour: Int, minute: Int) =
        Calendar.getInstance().apply { set(year, month - 1, day, hour, minute, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

    @Test
    fun amountCurrencyDirectionAndChannel() {
        val starbucks = parse(Messages.STARBUCKS)
        assertEquals(listOf(1250.5, "SAR", "OUT", "MADA"), listOf(starbucks.amount, starbucks.currency, starbucks.direction, starbucks.channel))
        val online = parse(Messages.DEEPSEEK_ONLINE)
        assertEquals(listOf(20.0, "USD", "OUT", "ONLINE"), listOf(online.amount, online.currency, online.direction, online.channel))
        // A wallet at a point of sale is MADA; the same wallet online stays ONLINE.
        assertEquals("MADA", parse(Messages.ALBAIK_WALLET).channel)
        assertEquals("ONLINE", parse("شراء عبر الانترنت Apple Pay\nمبلغ: 9.00 SAR\nلدى NOON").channel)
        // Incoming keywords are read before outgoing ones.
        val salary = parse(Messages.SALARY)
        assertEquals(listOf(8500.0, "IN", "دخل"), listOf(salary.amount, salary.direction, salary.category))
        // An amount of four digits with no thousands separator is read whole.
        assertEquals(1500.0, parse("شراء عبر نقاط البيع مدى\nمبلغ: 1500 SAR\nلدى PANDA").amount, 0.0)
    }

    @Test
    fun merchantAndItsNormalizedName() {
        val starbucks = parse(Messages.STARBUCKS)
        // The full merchant keeps the trailing OLAYA, while the normalized name keeps only
        // STARBUCKS.
        assertEquals("STARBUCKS COFFEE OLAYA" to "STARBUCKS", starbucks.merchant to starbucks.normalizedMerchantName)
        val albaik = parse(Messages.ALBAIK_WALLET)
        // The trailing number is dropped from the normalized name: AL BAIK 0123 becomes AL BAIK.
        assertEquals("AL BAIK 0123" to "AL BAIK", albaik.merchant to albaik.normalizedMerchantName)
        // The value is trimmed and upper-cased, and & becomes a space: "  a&b " gives "A B".
        assertEquals("A B", parser.cleanMerchantName("  a&b "))
        // Here the city and the number are dropped: "panda riyadh 123" gives PANDA.
        assertEquals("PANDA", parser.normalizeMerchantName("panda riyadh 123"))
    }

    @Test
    fun categoryComesFromMerchantRuleThenUserRuleThenKeyword() {
        // The rules are removed one at a time. With both rules, the merchant rule wins. With only
        // the keyword rule, the lower-case "olaya" still matches. With neither, the built-in
        // keyword gives food.
        val merchantRule = MerchantCategoryRule(merchantName = "STARBUCKS COFFEE OLAYA", normalizedMerchantName = "STARBUCKS", category = "ترفيه")
        val userRule = UserCategoryRule(keyword = "olaya", category = "تسوق")
        assertEquals("ترفيه", parse(Messages.STARBUCKS, listOf(userRule), listOf(merchantRule)).category)
        assertEquals("تسوق", parse(Messages.STARBUCKS, listOf(userRule)).category)
        assertEquals("طعام", parse(Messages.STARBUCKS).category)
        // A merchant that no keyword matches falls back to the "other" category.
        assertEquals("أخرى", parse("شراء عبر نقاط البيع مدى\nمبلغ: 5.00 SAR\nلدى XYZ TRADING").category)
    }

    @Test
    fun dateIsIsoThenTimeFirstThenTheReceivedTimestamp() {
        // STARBUCKS carries an ISO-style date and ALBAIK_WALLET a time-first date. DEEPSEEK_ONLINE
        // carries neither, so it takes the received timestamp.
        assertEquals(time(2024, 3, 5, 14, 30), parse(Messages.STARBUCKS).date)
        assertEquals(time(2024, 7, 3, 14, 5), parse(Messages.ALBAIK_WALLET).date)
        assertEquals(1_234_000L, parse(Messages.DEEPSEEK_ONLINE).date)
    }

    @Test
    fun ignoredAndAmountlessMessagesGiveNoTransaction() {
        // Both the OTP and the bank greeting are ignored, and parseSms returns null for the OTP,
        // so it yields no transaction.
        assertTrue(parser.shouldIgnore(Messages.OTP))
        assertTrue(parser.shouldIgnore("عزيزنا العميل، نشكرك لاختيارك بنك الجزيرة"))
        assertFalse(parser.shouldIgnore(Messages.STARBUCKS))
        assertNull(parser.parseSms(Messages.OTP, "Jazira Bank", 0L, emptyList()))
    }
}
