/*
 * Pairs a non-null url String with an Int versionCode.
 */
package top.syrotec.meylana.network.res

data class UpdateApp(
    val url:String,
    val versionCode:Int
)
