/*
 * Carries the user configuration returned by the server and lets Android pass it between
 * components as a Parcelable. writeToParcel flattens the eleven fields into a Parcel. CREATOR
 * rebuilds an instance through the Parcel constructor, which must read the fields back in exactly
 * the same order and with the same types.
 */
package top.syrotec.meylana.network.res

import android.os.Parcel
import android.os.Parcelable

// 用户配置数据
data class UserConfigData(
    val commission_distribution_enable: Int,
    val commission_distribution_l1: String?,
    val commission_distribution_l2: String?,
    val commission_distribution_l3: String?,
    val currency: String,
    val currency_symbol: String,
    val is_telegram: Int,
    val stripe_pk: String?,
    val telegram_discuss_link: String?,
    val withdraw_close: Int,
    val withdraw_methods: List<String>
): Parcelable {
    /**
     * Reads the fields in the order writeToParcel wrote them. currency, currency_symbol and the
     * withdraw_methods list are asserted non-null, so a parcel carrying null there throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(commission_distribution_enable)
        parcel.writeString(commission_distribution_l1)
        parcel.writeString(commission_distribution_l2)
        parcel.writeString(commission_distribution_l3)
        parcel.writeString(currency)
        parcel.writeString(currency_symbol)
        parcel.writeInt(is_telegram)
        parcel.writeString(stripe_pk)
        parcel.writeString(telegram_discuss_link)
        parcel.writeInt(withdraw_close)
        // This is written with writeStringList so that createStringArrayList can read it back, and
        // changing either side alone breaks that pairing.
        parcel.writeStringList(withdraw_methods)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserConfigData> {
        override fun createFromParcel(parcel: Parcel): UserConfigData {
            return UserConfigData(parcel)
        }

        override fun newArray(size: Int): Array<UserConfigData?> {
            return arrayOfNulls(size)
        }
    }
}
