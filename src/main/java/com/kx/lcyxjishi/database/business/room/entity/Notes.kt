/*
 * Same shape as Collection: a question id and raw add-time text.
 */
package com.kx.lcyxjishi.database.business.room.entity

data class Notes(var questionId: Long, var rawAddTime: String)
