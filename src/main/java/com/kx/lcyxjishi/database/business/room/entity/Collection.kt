/*
 * Pairs a question id with its add time, kept as raw text.
 */
package com.kx.lcyxjishi.database.business.room.entity

data class Collection(var questionId: Long, var rawAddTime: String)
