/*
 * Holds a user's account fields and makes them Parcelable. writeToParcel writes the sixteen fields
 * one after another. The Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence, so both lists must change together.
 */
package top.syrotec.meylana.network.res

import android.os.Parcel
import android.os.Parcelable

// 用户信息数据
data class UserInfoData(
    val avatar_url: String?,
    val balance: Int,
    val banned: Int,
    val commission_balance: Int,
    val commission_rate: Long,
    val created_at: Long,
    val discount: Int,
    val email: String?,
    val expired_at: Long,
    val last_login_at: Long,
    val plan_id: Int,
    val remind_expire: Int,
    val remind_traffic: Int,
    val telegram_id: Int,
    val transfer_enable: Long,
    val uuid: String?
): Parcelable {
    /**
     * Each Int and Long read must match its field's type exactly. For example, reading
     * commission_rate with readInt would consume 4 bytes instead of 8 and shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable strings go through writeString, which records null, so avatar_url, email and
        // uuid may be absent without any assertion on the read side.
        parcel.writeString(avatar_url)
        parcel.writeInt(balance)
        parcel.writeInt(banned)
        parcel.writeInt(commission_balance)
        parcel.writeLong(commission_rate)
        parcel.writeLong(created_at)
        parcel.writeInt(discount)
        parcel.writeString(email)
        parcel.writeLong(expired_at)
        parcel.writeLong(last_login_at)
        parcel.writeInt(plan_id)
        parcel.writeInt(remind_expire)
        parcel.writeInt(remind_traffic)
        parcel.writeInt(telegram_id)
        parcel.writeLong(transfer_enable)
        parcel.writeString(uuid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfoData> {
        override fun createFromParcel(parcel: Parcel): UserInfoData {
            return UserInfoData(parcel)
        }

        override fun newArray(size: Int): Array<UserInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
