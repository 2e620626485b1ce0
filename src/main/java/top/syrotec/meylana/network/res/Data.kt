/*
 * Holds the login result fields and lets Android pass them between components by writing them to a
 * Parcel and rebuilding them from it.
 */
package top.syrotec.meylana.network.res

import android.os.Parcel
import android.os.Parcelable

data class Data(val auth_data: String, val is_admin: Int, val token: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(auth_data)
        out.writeInt(is_admin)
        out.writeString(token)
    }
    companion object CREATOR : Parcelable.Creator<Data> {
        /**
         * Reads must follow the order used in writeToParcel (string, int, string), or values land
         * in the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
