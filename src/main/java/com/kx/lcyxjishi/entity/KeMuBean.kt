/*
 * Category with a code and a label; the category adapter selects by typeCode.
 */
package com.kx.lcyxjishi.entity

data class KeMuBean(var typeCode: String?, var typeDesc: String)
