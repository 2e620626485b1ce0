/*
 * Parcelable wrapper for one UserInfoData; @Parcelize requires that type to be parcelable too.
 */
package top.syrotec.meylana.network.res

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class User(
    val data: UserInfoData
) : Parcelable
