/*
 * Holds one notice as immutable, non-null fields, with equality and copy supplied by the data
 * class.
 */
package top.syrotec.meylana.network.res

data class NoticeData(
    val content: String,
    val created_at: Long,
    val id: Int,
    val img_url: String,
    val show: Int,
    val tags: List<String>,
    val title: String,
    val updated_at: Long
)
