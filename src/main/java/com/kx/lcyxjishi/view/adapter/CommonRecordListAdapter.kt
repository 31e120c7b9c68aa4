/*
 * Lists saved question entries of type Collection, Records or Notes, showing each one's question
 * title, add time and, for Records, the user's answer. Titles are fetched by question id through
 * QuestionDatabaseDao with the database passed in, then run through AESUtils.decode and
 * HtmlUtils.convertHtmlDeleteLabels before display. A delete mode, switched by
 * setReadyDeleteItems, turns the trailing icon into a selection box. Selections live in
 * listSelectedItems: convert reads it, while the icon click and the add and remove methods change
 * it, and each change redraws every row.
 */
package com.kx.lcyxjishi.view.adapter

import android.database.sqlite.SQLiteDatabase
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kx.lcyxjishi.R
import com.kx.lcyxjishi.database.business.room.entity.Collection
import com.kx.lcyxjishi.database.business.room.entity.Notes
import com.kx.lcyxjishi.database.business.room.entity.Records
import com.kx.lcyxjishi.database.question.room.dao.QuestionDatabaseDao
import com.kx.lcyxjishi.utils.AESUtils
import com.kx.lcyxjishi.utils.HtmlUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class CommonRecordListAdapter<T>(layoutId: Int, var database: SQLiteDatabase? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(
        layoutId
    ) {

    /**
     * Matched with contains and remove, so selection depends on T's equals. The list is kept when
     * delete mode is switched off.
     */
    private val listSelectedItems = ArrayList<T>()
    private var isReadyDeleteItems = false

    override fun convert(holder: BaseViewHolder, item: T) {

        getQuestionTitle(item, holder)

        var time = ""

        // Items of any other type keep an empty time.
        if (item is Collection) time = item.rawAddTime
        if (item is Records) time = item.rawAddTime
        if (item is Notes) time = item.rawAddTime

        holder.setText(R.id.tvItemCommonRecordListTime, time)

        if (item is Records) {
            holder.setText(R.id.tvItemCommonRecordListAnswer, "你的答案：" + item.userAnswer)
            // setGone with false shows the answer line; rows of other types hide it, which also
            // clears that line on a view reused from a Records row.
            holder.setGone(R.id.tvItemCommonRecordListAnswer, false)
        } else {
            holder.setGone(R.id.tvItemCommonRecordListAnswer, true)
        }

        holder.setImageResource(
            R.id.ivItemCommonRecordListEndIcon,
            if (isReadyDeleteItems) {
                if (listSelectedItems.contains(item)) {
                    R.mipmap.ke_mu_selected
                } else {
                    R.mipmap.ke_mu_un_selected
                }
            } else {
                R.mipmap.icon_more
            }
        )

        val ivItemCommonRecordListEndIcon =
            holder.getView<ImageView>(R.id.ivItemCommonRecordListEndIcon)
        // Outside delete mode the click is ignored. Inside it, the click toggles this item and
        // redraws every row so the icons match the list.
        ivItemCommonRecordListEndIcon.setOnClickListener {
            if (isReadyDeleteItems) {
                if (listSelectedItems.contains(item)) {
                    listSelectedItems.remove(item)
                } else {
                    listSelectedItems.add(item)
                }
                notifyDataSetChanged()
            }
        }
    }

    private fun getQuestionTitle(item: T, holder: BaseViewHolder) {
        var id = -1L
        if (item is Collection) id = item.questionId
        if (item is Records) id = item.questionId
        if (item is Notes) id = item.questionId
        // -1 marks an item of none of the three types; its title view is left as it is.
        if (id == -1L) {
            return
        }
        // The query runs on the io scheduler, and the title is set on the main thread. The Long id
        // becomes an Int, so ids above Int.MAX_VALUE wrap. The title view keeps the id it was bound
        // to last, so a title that comes after its row is bound to another item is dropped.
        val tvTitle = holder.getView<TextView>(R.id.tvItemCommonRecordListTitle)
        tvTitle.tag = id
        QuestionDatabaseDao.getInstance().queryQuestionById(this.database, id.toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (tvTitle.tag == id) tvTitle.text =
                    HtmlUtils.convertHtmlDeleteLabels(AESUtils.decode(it.question))
            }
    }

    /**
     * 设置可删除状态
     */
    fun setReadyDeleteItems(isDeleteItem: Boolean) {
        isReadyDeleteItems = isDeleteItem
        notifyDataSetChanged()
    }

    /**
     * 是否处于可删除状态
     */
    fun isReadyDeleteStatus(): Boolean {
        return isReadyDeleteItems
    }

    /**
     * 选中状态
     */
    fun addSelectedItem(item: T) {
        // There is no duplicate check: adding an item twice stores it twice, and
        // removeSelectedItem then drops only one copy.
        listSelectedItems.add(item)
        notifyDataSetChanged()
    }

    /**
     * 取消选中
     */
    fun removeSelectedItem(item: T) {
        listSelectedItems.remove(item)
        notifyDataSetChanged()
    }

    /**
     * 是否被选中
     */
    fun isItemSelected(item: T): Boolean {
        return listSelectedItems.contains(item)
    }

    /**
     * 选中的结果集
     */
    fun getSelectedItems(): ArrayList<T> {
        // Returns the adapter's own list, not a copy, so a caller's changes alter the selection
        // without a redraw.
        return listSelectedItems
    }
}
