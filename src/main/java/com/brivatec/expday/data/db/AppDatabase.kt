/*
 * Builds the Room database over the transaction, keyword-rule and merchant-rule tables. It hands
 * out one shared instance from which every DAO is taken.
 */
package com.brivatec.expday.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.brivatec.expday.data.model.MerchantCategoryRule
import com.brivatec.expday.data.model.Transaction
import com.brivatec.expday.data.model.UserCategoryRule

/**
 * The app's one Room database, opened once per process through getInstance.
 */
@Database(
    entities = [Transaction::class, UserCategoryRule::class, MerchantCategoryRule::class],
    version = 1,
    exportSchema = false
)
/**
 * Changing any entity's columns needs a higher version and a migration, or Room fails when it
 * opens the file.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun transactionDao(): TransactionDao

    abstract fun userCategoryRuleDao(): UserCategoryRuleDao

    abstract fun merchantCategoryRuleDao(): MerchantCategoryRuleDao

    companion object {
        private const val DATABASE_NAME = "expday.db"

        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two racing threads from each
                // building a database. applicationContext keeps an Activity from being held for
                // the process lifetime.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    DATABASE_NAME
                ).build().also { INSTANCE = it }
            }
        }
    }
}
