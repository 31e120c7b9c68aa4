/*
 * Removes every <...> run and keeps the inner text; entities stay undecoded.
 */
package com.kx.lcyxjishi.utils

object HtmlUtils {

    /**
     * 删除HTML标签
     */
    fun convertHtmlDeleteLabels(html: String): String {
        return html.replace(Regex("<[^>]*>"), "")
    }
}
