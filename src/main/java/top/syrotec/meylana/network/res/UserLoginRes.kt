/*
 * Wraps one Data value as a Parcelable and delegates both writing and reading to Data itself.
 */
package top.syrotec.meylana.network.res

import android.os.Parcel
import android.os.Parcelable

// 用户登录返回
data class UserLoginRes(
    val data: Data
): Parcelable {
    constructor(parcel: Parcel) : this(
        Data.CREATOR.createFromParcel(parcel)
    )

    /**
     * Data is written inline with no header, so Data.CREATOR must read back exactly these bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserLoginRes> {
        override fun createFromParcel(parcel: Parcel): UserLoginRes {
            return UserLoginRes(parcel)
        }

        override fun newArray(size: Int): Array<UserLoginRes?> {
            return arrayOfNulls(size)
        }
    }
}
