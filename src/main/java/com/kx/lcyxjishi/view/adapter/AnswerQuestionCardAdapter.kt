/*
 * Draws one answer-card cell per record: a question number and a background for the answer state,
 * picked from the record's isRight flag and userAnswer.
 */
package com.kx.lcyxjishi.view.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kx.lcyxjishi.R
import com.kx.lcyxjishi.entity.AnswerQuestionRecordBean
import com.kx.lcyxjishi.utils.ResourceUtils

class AnswerQuestionCardAdapter(layoutId: Int) :
    BaseQuickAdapter<AnswerQuestionRecordBean, BaseViewHolder>(
        layoutId
    ) {
    override fun convert(holder: BaseViewHolder, item: AnswerQuestionRecordBean) {
        val tvItemAnswerQuestionCard = holder.getView<TextView>(R.id.tvItemAnswerQuestionCard)
        // absoluteAdapterPosition is zero-based, so the first cell reads 1.
        tvItemAnswerQuestionCard.text = (holder.absoluteAdapterPosition + 1).toString()
        if (item.isRight) {
            tvItemAnswerQuestionCard.background =
                ResourceUtils.getDrawable(R.mipmap.question_options_right)
        } else {
            // A wrong record with a null or empty answer counts as unanswered and gets the normal
            // background; a non-empty answer gets the error background.
            if (TextUtils.isEmpty(item.userAnswer)) {
                tvItemAnswerQuestionCard.background =
                    ResourceUtils.getDrawable(R.mipmap.question_options_normal)
            } else {
                tvItemAnswerQuestionCard.background =
                    ResourceUtils.getDrawable(R.mipmap.question_options_error)
            }
        }
    }
}
