/*
 * Holds a list of notice entries together with a total count.
 */
package top.syrotec.meylana.network.res

data class Notice(val data: List<NoticeData>, val total: Int)
