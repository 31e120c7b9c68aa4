/*
 * Answer-card state: isRight, or else a null userAnswer meaning not yet answered.
 */
package com.kx.lcyxjishi.entity

data class AnswerQuestionRecordBean(var isRight: Boolean, var userAnswer: String?)
