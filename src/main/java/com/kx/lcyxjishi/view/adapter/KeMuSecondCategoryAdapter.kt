/*
 * Shows second-level subject categories, each with a selection icon, and keeps the chosen ones in
 * selectedKeMuList. A row counts as selected when any list entry has the same typeCode, and a tap
 * toggles the row's membership.
 */
package com.kx.lcyxjishi.view.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kx.lcyxjishi.R
import com.kx.lcyxjishi.entity.KeMuBean

class KeMuSecondCategoryAdapter(layoutId: Int) :
    BaseQuickAdapter<KeMuBean, BaseViewHolder>(layoutId) {

    /**
     * The setter copies the given entries into the existing list instead of replacing it, so the
     * adapter keeps holding the same list object.
     */
    var selectedKeMuList = ArrayList<KeMuBean>()
        set(arrayList) {
            field.clear()
            arrayList.forEach {
                field.add(it)
            }
        }

    override fun convert(holder: BaseViewHolder, item: KeMuBean) {
        holder.apply {
            setText(R.id.tvItemKeMuCategoryName, "  " + item.typeDesc)
            val isSelected = isSelected(item)
            setImageResource(
                R.id.ivItemKeMuCategoryIcon,
                if (isSelected) R.mipmap.ke_mu_selected else
                    R.mipmap.ke_mu_un_selected
            )

            itemView.setOnClickListener {
                // isSelected was taken when the row was bound. The click flips on that value, sets
                // the icon at once, and notifyDataSetChanged then rebinds every row from the list.
                if (isSelected) {
                    selectedKeMuList.remove(item)
                } else {
                    selectedKeMuList.add(item)
                }
                setImageResource(
                    R.id.ivItemKeMuCategoryIcon,
                    if (isSelected) R.mipmap.ke_mu_un_selected
                    else R.mipmap.ke_mu_selected
                )
                notifyDataSetChanged()
            }
        }
    }

    private fun isSelected(item: KeMuBean): Boolean {
        var selected = false
        for (index in 0 until selectedKeMuList.size) {
            if (TextUtils.equals(item.typeCode, selectedKeMuList[index].typeCode)) {
                selected = true
                break
            }
        }
        return selected
    }
}
