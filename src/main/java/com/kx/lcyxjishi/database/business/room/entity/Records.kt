/*
 * Like Collection plus the user's answer, which only rows of this type display.
 */
package com.kx.lcyxjishi.database.business.room.entity

data class Records(var questionId: Long, var rawAddTime: String, var userAnswer: String)
