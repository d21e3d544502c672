/*
 * Keeps the bank-transaction screen state in StateFlows for the UI to observe. Every list emitted
 * by dao.getAll() becomes _transactions, and the home-screen values are derived from it in memory:
 * the filtered list, the IN/OUT totals and the five recent items. The spending-analysis values
 * instead come from DAO queries over a date range built from a second, separate filter. User
 * actions write through the repository or the three DAOs. Home state then refreshes when getAll
 * emits again, and the merchant-rule actions also call refreshSpendingAnalysis directly.
 */
package com.brivatec.expday.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brivatec.expday.data.db.AppDatabase
import com.brivatec.expday.data.db.MerchantCategoryRuleDao
import com.brivatec.expday.data.db.MerchantSpending
import com.brivatec.expday.data.db.SpendingByCategory
import com.brivatec.expday.data.db.TransactionDao
import com.brivatec.expday.data.db.UserCategoryRuleDao
import com.brivatec.expday.data.model.MerchantCategoryRule
import com.brivatec.expday.data.model.Transaction
import com.brivatec.expday.data.model.UserCategoryRule
import com.brivatec.expday.parser.BankPatterns
import com.brivatec.expday.parser.BankSmsParser
import com.brivatec.expday.repository.SmsRepository
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel لإدارة بيانات شاشة بنك الجزيرة.
 * ↓ يوفر UI state + التحكم بالفلاتر
 * ↓ يحتوي على نظام تصنيف المعاملات والتجار
 * ↓ يوفر تحليل الصرف والمجاميع الإجمالية
 */
class BankViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Shared tag for every Log call in this class.
         */
        private const val TAG = "BankViewModel"
    }

    // ━━━ Dependencies ━━━
    private val database = AppDatabase.getInstance(application)
    private val dao = database.transactionDao()
    private val ruleDao = database.userCategoryRuleDao()
    private val merchantRuleDao = database.merchantCategoryRuleDao()
    private val parser = BankSmsParser()
    /**
     * The repository gets the same three DAOs and parser, so sync and category edits made through
     * it write to the tables this class reads.
     */
    private val repository = SmsRepository(application, dao, ruleDao, merchantRuleDao, parser)

    // ━━━ State ━━━
    private val _transactions = MutableStateFlow<List<Transaction>>(emptyList())
    /**
     * Holds the last list from dao.getAll() in the order the DAO returns it, and
     * updateRecentTransactions relies on that order.
     */
    val transactions: StateFlow<List<Transaction>> = _transactions.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    /**
     * True only while syncTransactions runs, and reset in its finally block even when the sync
     * throws.
     */
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _syncMessage = MutableStateFlow<String?>(null)
    /**
     * Null means there is nothing to show. Sync and delete actions set it; clearSyncMessage or the
     * start of the next sync clears it.
     */
    val syncMessage: StateFlow<String?> = _syncMessage.asStateFlow()

    // فلتر الشاشة الرئيسية: THIS_MONTH, LAST_MONTH, 3_MONTHS, ALL
    private val _selectedFilter = MutableStateFlow("ALL")
    /**
     * applyFilter compares these exact strings, so any other value, including "ALL", keeps every
     * transaction.
     */
    val selectedFilter: StateFlow<String> = _selectedFilter.asStateFlow()

    // حسابات ملخص
    private val _totalIn = MutableStateFlow(0.0)
    val totalIn: StateFlow<Double> = _totalIn.asStateFlow()

    private val _totalOut = MutableStateFlow(0.0)
    val totalOut: StateFlow<Double> = _totalOut.asStateFlow()

    private val _netBalance = MutableStateFlow(0.0)
    /**
     * Net is derived as totalIn minus totalOut, so 500.0 in and 120.0 out give 380.0.
     */
    val netBalance: StateFlow<Double> = _netBalance.asStateFlow()

    private val _filteredTransactions = MutableStateFlow<List<Transaction>>(emptyList())
    /**
     * Written only by applyFilter, from _transactions and _selectedFilter, and read by
     * updateSummary.
     */
    val filteredTransactions: StateFlow<List<Transaction>> = _filteredTransactions.asStateFlow()

    private val _recentTransactions = MutableStateFlow<List<Transaction>>(emptyList())
    /**
     * Always the first five items of the unfiltered list; the home filter does not change it.
     */
    val recentTransactions: StateFlow<List<Transaction>> = _recentTransactions.asStateFlow()

    // ━━━ تحليل الصرف ━━━
    private val _spendingByCategory = MutableStateFlow<List<SpendingByCategory>>(emptyList())
    /**
     * This and the two merchant lists are replaced together only after all three analysis queries
     * succeed.
     */
    val spendingByCategory: StateFlow<List<SpendingByCategory>> = _spendingByCategory.asStateFlow()

    private val _topMerchants = MutableStateFlow<List<MerchantSpending>>(emptyList())
    val topMerchants: StateFlow<List<MerchantSpending>> = _topMerchants.asStateFlow()

    private val _uncategorizedMerchants = MutableStateFlow<List<MerchantSpending>>(emptyList())
    val uncategorizedMerchants: StateFlow<List<MerchantSpending>> = _uncategorizedMerchants.asStateFlow()

    // فلتر شاشة التحليل
    private val _selectedAnalysisFilter = MutableStateFlow("THIS_MONTH")
    /**
     * Defaults to THIS_MONTH while the home filter defaults to ALL, so the two screens can cover
     * different periods.
     */
    val selectedAnalysisFilter: StateFlow<String> = _selectedAnalysisFilter.asStateFlow()

    /**
     * The patterns are initialised before collection starts, so BankPatterns is set up before any
     * sync can read its sender list.
     */
    init {
        // تهيئة الأنماط عند الإنشاء
        BankPatterns.init(application)

        // مراقبة المعاملات
        viewModelScope.launch {
            // The collection lasts as long as viewModelScope, and every emitted list triggers a
            // full recompute of the home and analysis state.
            dao.getAll().collect { list ->
                _transactions.value = list
                // Must run before updateSummary, because the totals are summed from
                // _filteredTransactions.
                applyFilter()
                updateSummary()
                updateRecentTransactions()
                // Launches a separate coroutine that re-queries the database instead of using the
                // list just received.
                refreshSpendingAnalysis()
            }
        }
    }

    /**
     * تحديث فلتر تحليل الصرف وإعادة التحميل
     */
    fun updateAnalysisFilter(filter: String) {
        // Set before the refresh because refreshSpendingAnalysis reads the filter when its
        // coroutine runs.
        _selectedAnalysisFilter.value = filter
        refreshSpendingAnalysis()
    }

    /**
     * إعادة حساب بيانات تحليل الصرف بناءً على الفلتر الحالي
     */
    fun refreshSpendingAnalysis() {
        viewModelScope.launch {
            try {
                val now = Calendar.getInstance()
                val filter = _selectedAnalysisFilter.value
                // For example, "LAST_MONTH" on 15 March gives 1 February 00:00 through the last
                // day of February at 23:59:59.999.
                val (startDate, endDate) = getDateRange(filter, now)

                // The three queries run one after another. If any of them throws, the catch leaves
                // all three previous values unchanged.
                val spending = dao.getSpendingByCategory(startDate, endDate)
                val merchants = dao.getTopMerchants(startDate, endDate)
                val uncategorized = dao.getUncategorizedMerchants(startDate, endDate)

                _spendingByCategory.value = spending
                _topMerchants.value = merchants
                _uncategorizedMerchants.value = uncategorized
            } catch (e: Exception) {
                // A failure is only logged; syncMessage is not touched, so the UI keeps showing
                // the old analysis.
                Log.e(TAG, "Error refreshing spending analysis", e)
            }
        }
    }

    /**
     * تصنيف تاجر وحفظه وتطبيقه على جميع معاملاته
     */
    fun classifyMerchant(normalizedName: String, merchantName: String, category: String) {
        viewModelScope.launch {
            try {
                // البحث عن قاعدة موجودة
                val existingRule = merchantRuleDao.findRuleForMerchant(normalizedName)
                if (existingRule != null) {
                    // copy changes only category, matchType and updatedAt, so the stored
                    // merchantName and the other fields are kept. A reclassified rule is
                    // always forced to "EXACT".
                    val updatedRule = existingRule.copy(
                        category = category,
                        matchType = "EXACT",
                        updatedAt = System.currentTimeMillis()
                    )
                    merchantRuleDao.insertOrUpdateRule(updatedRule)
                } else {
                    // Any MerchantCategoryRule fields not passed here take the defaults that class
                    // declares.
                    val newRule = MerchantCategoryRule(
                        merchantName = merchantName,
                        normalizedMerchantName = normalizedName,
                        category = category,
                        matchType = "EXACT"
                    )
                    merchantRuleDao.insertOrUpdateRule(newRule)
                }

                // تطبيق التصنيف على جميع معاملات هذا التاجر
                dao.updateCategoryByNormalizedMerchantAll(normalizedName, category)
                // Both the rule and the matching transactions are written before the analysis
                // refresh, so the uncategorized list no longer shows this merchant.
                Log.d(TAG, "Merchant classified: $normalizedName -> $category")

                // تحديث التحليل
                refreshSpendingAnalysis()
            } catch (e: Exception) {
                Log.e(TAG, "Error classifying merchant", e)
            }
        }
    }

    /**
     * الحصول على قواعد تصنيف التجار
     */
    fun getMerchantRules(): List<MerchantCategoryRule> {
        return try {
            // runBlocking holds the calling thread until the query returns. Any exception turns into
            // an empty list.
            runBlocking {
                merchantRuleDao.getAllRules()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching merchant rules", e)
            emptyList()
        }
    }

    /**
     * حذف قاعدة تصنيف تاجر
     */
    fun deleteMerchantRule(ruleId: Long) {
        viewModelScope.launch {
            try {
                // Only the rule row is removed, and nothing here reverts categories already
                // written to transactions.
                merchantRuleDao.deleteRule(ruleId)
                refreshSpendingAnalysis()
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting merchant rule", e)
            }
        }
    }

    /**
     * حساب نطاق التواريخ حسب الفلتر
     */
    private fun getDateRange(filter: String, now: Calendar): Pair<Long, Long> {
        // The range ends at 23:59:59.999 today, not at the end of the month, so later-dated rows
        // in the current month are left out; LAST_MONTH ends at the end of last month. For "ALL"
        // and any unknown filter the start is 0L, which spans every stored date up to tonight.
        val endDate = Calendar.getInstance()
        endDate.set(Calendar.HOUR_OF_DAY, 23)
        endDate.set(Calendar.MINUTE, 59)
        endDate.set(Calendar.SECOND, 59)
        endDate.set(Calendar.MILLISECOND, 999)

        val startDate = when (filter) {
            "THIS_MONTH" -> getStartOfMonth(now).timeInMillis
            "LAST_MONTH" -> {
                // Calendar clamps the day when the month changes, so 31 March minus one month is
                // the last day of February, and that still falls in the correct month.
                val lastMonth = Calendar.getInstance()
                lastMonth.add(Calendar.MONTH, -1)
                endDate.timeInMillis = getEndOfMonth(lastMonth).timeInMillis
                getStartOfMonth(lastMonth).timeInMillis
            }
            "3_MONTHS" -> {
                val threeMonths = Calendar.getInstance()
                // On 15 March this lands on 15 December, so the range runs from 1 December to
                // tonight and covers part of four calendar months.
                threeMonths.add(Calendar.MONTH, -3)
                getStartOfMonth(threeMonths).timeInMillis
            }
            else -> 0L // ALL
        }

        return Pair(startDate, endDate.timeInMillis)
    }

    // ━━━ Actions ━━━

    /**
     * المزامنة مع الصندوق الوارد
     */
    fun syncTransactions() {
        viewModelScope.launch {
            // Loading is set and the old message cleared before any work, so the UI never pairs a
            // spinner with a stale result.
            _isLoading.value = true
            _syncMessage.value = null
            try {
                // The sender list is read fresh on each sync, so changes made through
                // saveSenderList apply to the next sync.
                val senderList = BankPatterns.getSenderList(getApplication())
                val result = repository.syncFromInbox(senderList)
                // A non-null errorMessage takes precedence; the new and skipped counts are shown
                // only when it is null.
                val message = if (result.errorMessage != null) {
                    "خطأ: ${result.errorMessage}"
                } else {
                    "تمت المزامنة بنجاح: ${result.newCount} جديدة، ${result.skippedCount} موجودة"
                }
                _syncMessage.value = message
                Log.d(TAG, message)
            } catch (e: Exception) {
                // Thrown exceptions get their own message, separate from the errorMessage returned
                // in the result.
                _syncMessage.value = "فشلت المزامنة: ${e.message}"
                Log.e(TAG, "Sync failed", e)
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * مسح رسالة المزامنة
     */
    fun clearSyncMessage() {
        _syncMessage.value = null
    }

    /**
     * تحديث الفلتر في الشاشة الرئيسية
     */
    fun updateFilter(filter: String) {
        // Recent items and spending analysis are not recomputed, because neither depends on the
        // home filter.
        _selectedFilter.value = filter
        applyFilter()
        updateSummary()
    }

    private fun applyFilter() {
        val allTransactions = _transactions.value
        val filter = _selectedFilter.value

        val now = Calendar.getInstance()
        val filtered = when (filter) {
            "THIS_MONTH" -> {
                val startOfMonth = getStartOfMonth(now).timeInMillis
                val endOfMonth = getEndOfMonth(now).timeInMillis
                // The range is inclusive at both ends. Unlike getDateRange, THIS_MONTH here runs
                // to the end of the month, not to tonight.
                allTransactions.filter { it.date in startOfMonth..endOfMonth }
            }
            "LAST_MONTH" -> {
                val lastMonth = Calendar.getInstance()
                lastMonth.add(Calendar.MONTH, -1)
                val startOfLastMonth = getStartOfMonth(lastMonth).timeInMillis
                val endOfLastMonth = getEndOfMonth(lastMonth).timeInMillis
                allTransactions.filter { it.date in startOfLastMonth..endOfLastMonth }
            }
            "3_MONTHS" -> {
                val threeMonthsAgo = Calendar.getInstance()
                threeMonthsAgo.add(Calendar.MONTH, -3)
                val start = getStartOfMonth(threeMonthsAgo).timeInMillis
                // On 15 March this range runs from 1 December 00:00 to 31 March 23:59:59.999.
                val end = getEndOfMonth(now).timeInMillis
                allTransactions.filter { it.date in start..end }
            }
            else -> allTransactions
        }

        // Replaces the list even when nothing matches, so an empty month yields an empty list and
        // zero totals.
        _filteredTransactions.value = filtered
    }

    private fun updateSummary() {
        var totalIn = 0.0
        var totalOut = 0.0

        // Transactions whose direction is neither "IN" nor "OUT" are counted in neither total.
        _filteredTransactions.value.forEach { tx ->
            when (tx.direction) {
                "IN" -> totalIn += tx.amount
                "OUT" -> totalOut += tx.amount
            }
        }

        _totalIn.value = totalIn
        _totalOut.value = totalOut
        _netBalance.value = totalIn - totalOut
    }

    private fun updateRecentTransactions() {
        // Holds fewer than five items, or none, when the stored list is shorter.
        _recentTransactions.value = _transactions.value
            .take(5)
    }

    /**
     * تحديث تصنيف الحركة
     */
    fun updateTransactionCategory(id: Long, category: String, keyword: String) {
        viewModelScope.launch {
            try {
                // The transaction is flagged as manually edited whatever the keyword is; a rule is
                // stored only when the keyword has non-whitespace text.
                repository.updateTransactionCategory(id, category, isManuallyEdited = true)
                if (keyword.isNotBlank()) {
                    val rule = UserCategoryRule(
                        keyword = keyword,
                        category = category
                    )
                    // The keyword is stored exactly as passed, without trimming.
                    ruleDao.insertRule(rule)
                    Log.d(TAG, "Category rule added: $keyword -> $category")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error updating transaction category", e)
            }
        }
    }

    /**
     * مسح جميع البيانات
     */
    fun deleteAllTransactions() {
        viewModelScope.launch {
            try {
                // No list is cleared here; the UI empties when dao.getAll() emits the new state.
                repository.deleteAllTransactions()
                _syncMessage.value = "تم مسح جميع البيانات"
            } catch (e: Exception) {
                _syncMessage.value = "فشل المسح: ${e.message}"
                Log.e(TAG, "Delete failed", e)
            }
        }
    }

    /**
     * حذف المعاملات غير التابعة لبنك الجزيرة
     */
    fun deleteNonJaziraTransactions() {
        viewModelScope.launch {
            try {
                // Passes this literal sender value. The shown list and totals update when getAll
                // emits.
                dao.deleteTransactionsNotFromSender("Jazira Bank")
                _syncMessage.value = "تم حذف المعاملات غير التابعة لبنك الجزيرة"
                Log.d(TAG, "Non-Jazira transactions deleted")
            } catch (e: Exception) {
                _syncMessage.value = "فشل الحذف: ${e.message}"
                Log.e(TAG, "Delete non-Jazira failed", e)
            }
        }
    }

    /**
     * الحصول على قائمة المرسلين
     */
    fun getSenderList(): List<String> {
        // Runs on the calling thread and returns whatever BankPatterns currently holds.
        return BankPatterns.getSenderList(getApplication())
    }

    /**
     * حفظ قائمة المرسلين
     */
    fun saveSenderList(senders: List<String>) {
        // Saves synchronously. The saved list takes effect from the next syncTransactions call.
        BankPatterns.saveSenderList(getApplication(), senders)
    }

    /**
     * الحصول على قواعد التصنيف المحفوظة
     */
    fun getUserRules(): List<UserCategoryRule> {
        return try {
            // Blocks the calling thread like getMerchantRules, and any exception also returns an
            // empty list.
            runBlocking {
                ruleDao.getAllRules()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching category rules", e)
            emptyList()
        }
    }

    /**
     * حذف قاعدة تصنيف
     */
    fun deleteUserRule(ruleId: Long) {
        viewModelScope.launch {
            try {
                // Unlike deleteMerchantRule, this does not refresh the spending analysis
                // afterwards.
                ruleDao.deleteRule(ruleId)
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting category rule", e)
            }
        }
    }

    // ━━━ Helpers ━━━

    private fun getStartOfMonth(calendar: Calendar): Calendar {
        // Only the year and month are copied from the input, so its day and time of day do not
        // matter.
        val start = Calendar.getInstance()
        start.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        start.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        start.set(Calendar.DAY_OF_MONTH, 1)
        start.set(Calendar.HOUR_OF_DAY, 0)
        start.set(Calendar.MINUTE, 0)
        start.set(Calendar.SECOND, 0)
        start.set(Calendar.MILLISECOND, 0)
        return start
    }

    private fun getEndOfMonth(calendar: Calendar): Calendar {
        // The day count comes from the input calendar, so February 2024 gives 29 and April gives
        // 30.
        val end = Calendar.getInstance()
        end.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        end.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        end.set(
            Calendar.DAY_OF_MONTH,
            calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        )
        end.set(Calendar.HOUR_OF_DAY, 23)
        end.set(Calendar.MINUTE, 59)
        end.set(Calendar.SECOND, 59)
        end.set(Calendar.MILLISECOND, 999)
        return end
    }
}
