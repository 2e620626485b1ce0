package top.syrotec.meylana.network.manager

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.tencent.mmkv.MMKV
import java.security.GeneralSecurityException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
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

    /**
     * The password is stored encrypted (AES-GCM, the IV before the ciphertext, in Base64) with a
     * key that stays in the Android Keystore.
     */
    fun setLastUserPassword(password: String) {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, passwordKey())
        val sealed = cipher.iv + cipher.doFinal(password.toByteArray())
        getMmkv().encode("lastUserPassword", Base64.encodeToString(sealed, Base64.NO_WRAP))
    }

    /**
     * Unlike the user name, this returns null when no password was saved, or when the saved one
     * can't be decrypted (its key is gone, or it was saved in plain text by an older version).
     */
    fun getLastUserPassword(): String? {
        val saved = getMmkv().decodeString("lastUserPassword") ?: return null
        return try {
            val sealed = Base64.decode(saved, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), GCMParameterSpec(128, sealed, 0, 12))
            String(cipher.doFinal(sealed, 12, sealed.size - 12))
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: GeneralSecurityException) {
            null
        }
    }

    private fun passwordKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        return keyStore.getKey("lastUserPassword", null) as SecretKey?
            ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore").run {
                init(
                    KeyGenParameterSpec.Builder(
                        "lastUserPassword",
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    )
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build()
                )
                generateKey()
            }
    }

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
