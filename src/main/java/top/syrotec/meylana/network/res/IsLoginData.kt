/*
 * Holds the login flag, and its hash is 1 when true and 0 when false.
 */
package top.syrotec.meylana.network.res

data class IsLoginData(val is_login: Boolean) {
    override fun hashCode(): Int {
        return if (is_login) 1 else 0
    }
}
