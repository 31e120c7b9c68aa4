package com.kx.lcyxjishi.database.question.room.entity

/**
 * A row of the question table (src/main/assets/question.sql); question holds AES-encoded HTML.
 */
data class Question(var question: String)
