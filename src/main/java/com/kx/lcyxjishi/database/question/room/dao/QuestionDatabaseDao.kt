/*
 * Fetches one question row from a database that the caller owns, through a single shared instance;
 * nothing is queried until the Maybe is subscribed.
 */
package com.kx.lcyxjishi.database.question.room.dao

import android.database.sqlite.SQLiteDatabase
import com.kx.lcyxjishi.database.question.room.entity.Question
import io.reactivex.rxjava3.core.Maybe

class QuestionDatabaseDao private constructor() {

    /**
     * Emits the question with this id, or completes empty when there is none or no database.
     */
    fun queryQuestionById(database: SQLiteDatabase?, id: Int): Maybe<Question> {
        return Maybe.fromCallable {
            // Only the first match is read, and use closes the cursor even if reading throws.
            database?.rawQuery("SELECT question FROM question WHERE id = ?", arrayOf(id.toString()))
                ?.use { if (it.moveToFirst()) Question(it.getString(0)) else null }
        }
    }

    companion object {
        private val instance = QuestionDatabaseDao()

        fun getInstance(): QuestionDatabaseDao {
            return instance
        }
    }
}
