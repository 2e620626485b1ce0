package top.syrotec.meylana.network.manager

import com.tencent.mmkv.MMKV
import top.syrotec.meylana.network.res.User
import top.syrotec.meylana.network.res.UserConfig
import top.syrotec.meylana.network.res.UserLoginRes

object UserManager {

    /**
     * All keys below share this one store, which is opened on first use.
     */
    private val mmkvLazy = lazy { MMKV.mmkvWithID("user") }

    fun getMmkv(): MMKV = mmkvLazy.value

    fun getUserConfig(): UserConfig? =
        getMmkv().decodeParcelable("userconfig", UserConfig::class.java)

    fun getUserLogin(): UserLoginRes? =
        getMmkv().decodeParcelable("userlogin", UserLoginRes::class.java)

    fun setUserConfig(userConfig: UserConfig) {
        getMmkv().encode("userconfig", userConfig)
    }

    fun setUserData(user: User) {
        getMmkv().encode("user_data", user)
    }

    fun setUserLogin(userLoginRes: UserLoginRes) {
        getMmkv().encode("userlogin", userLoginRes)
    }


    fun setLastUserName(userName: String) {
        getMmkv().encode("lastUserName", userName)
    }

    /**
     * This returns an empty string when no name was saved, so callers never get null.
     */
    fun getLastUserName(): String = getMmkv().decodeString("lastUserName", "")!!

    fun setLastUserPassword(password: String) {
        getMmkv().encode("lastUserPassword", password)
    }

    /**
     * Unlike the user name, this returns null when no password was saved.
     */
    fun getLastUserPassword(): String? = getMmkv().decodeString("lastUserPassword")

    /**
     * This keeps userconfig and lastUserName. Removing a key that is absent, such as token, does
     * nothing.
     */
    fun clearLoginData() {
        getMmkv().remove("userlogin")
        getMmkv().remove("user_data")
        getMmkv().remove("lastUserPassword")
        getMmkv().remove("token")
    }
}
