/*
 * Routes every ApiService call through one Retrofit-generated service that can be swapped at
 * runtime. The object starts with the DNS URL from IpManager and asks RetrofitManager for a
 * service bound to it. Each override forwards its arguments unchanged and returns that service's
 * result, adding no handling of its own. setBaseUrl replaces both the stored URL and the service,
 * so callers holding ApiServiceProxy switch hosts without needing a new reference. The URL and the
 * service are the only state, and every method reads it.
 */
package top.syrotec.meylana.network

import top.syrotec.meylana.network.api.ApiService
import top.syrotec.meylana.network.local.IpManager
import top.syrotec.meylana.network.res.*

object ApiServiceProxy : ApiService {

    // Initialized before service because Kotlin runs property initializers in declaration order;
    // placed below service, it would still be null when createService reads it.
    private var baseUrl: String = IpManager.getDnsUrl()

    /**
     * This is built on first access to the object, which builds the HTTP client and reads
     * BaseApplication.appContext. The context must therefore be set before then.
     */
    private var service: ApiService = RetrofitManager.createService(ApiService::class.java, baseUrl)

    // Assigns baseUrl first so the rebuild below uses the new value. RetrofitManager keeps its
    // Retrofit when the string equals its current base URL and otherwise builds a new one. If
    // Retrofit rejects the string as a base URL, the call throws after baseUrl has changed, and
    // service stays on the previous host.
    fun setBaseUrl(newBaseUrl: String) {
        baseUrl = newBaseUrl
        service = RetrofitManager.createService(ApiService::class.java, baseUrl)
    }

    // Each delegate reads service at call time, so a request that started before setBaseUrl
    // finishes on the old instance while later calls use the new one.
    override suspend fun login(email: String, password: String): UserLoginRes {
        return service.login(email, password)
    }

    // token is nullable and is forwarded as given, null included; the same holds for every token
    // parameter below.
    override suspend fun changePassword(token: String?, oldPassword: String, newPassword: String): SuccRes {
        return service.changePassword(token, oldPassword, newPassword)
    }

    override suspend fun checkCoupon(token: String?, couponCode: String, planId: Int): Coupon {
        return service.checkCoupon(token, couponCode, planId)
    }

    override suspend fun delUser(email: String, password: String): SuccRes {
        return service.delUser(email, password)
    }

    override suspend fun getInviteDetails(token: String?): InviteDetails {
        return service.getInviteDetails(token)
    }

    override suspend fun getInviteFetch(token: String?): InviteFetch {
        return service.getInviteFetch(token)
    }

    override suspend fun getInviteSave(token: String?): SuccRes {
        return service.getInviteSave(token)
    }

    override suspend fun getIsLogin(token: String?): IsLogin {
        return service.getIsLogin(token)
    }

    override suspend fun getLogout(token: String?): SuccRes {
        return service.getLogout(token)
    }

    override suspend fun getNetConfig(): NetConfig {
        return service.getNetConfig()
    }

    override suspend fun getNotice(token: String?): Notice {
        return service.getNotice(token)
    }

    override suspend fun getOrderCheck(token: String?, tradeNo: String): TradeStatus {
        return service.getOrderCheck(token, tradeNo)
    }

    override suspend fun getOrderDetails(token: String?, tradeNo: String): OrderDetail {
        return service.getOrderDetails(token, tradeNo)
    }

    override suspend fun getOrderFetch(token: String?): OrderFetch {
        return service.getOrderFetch(token)
    }

    override suspend fun getPaymentMethod(token: String?): PaymentMethod {
        return service.getPaymentMethod(token)
    }

    override suspend fun getPlans(token: String?): Plans {
        return service.getPlans(token)
    }

    override suspend fun getPlansDetail(token: String?, planId: Int): PlanDetail {
        return service.getPlansDetail(token, planId)
    }

    override suspend fun getResetSecurity(token: String?): ResetSecurity {
        return service.getResetSecurity(token)
    }

    override suspend fun getStat(token: String?): GetStat {
        return service.getStat(token)
    }

    override suspend fun getUrl(name: String): ApiUrl {
        return service.getUrl(name)
    }

    override suspend fun getUser(token: String?): User {
        return service.getUser(token)
    }

    override suspend fun getUserConfig(token: String?): UserConfig {
        return service.getUserConfig(token)
    }

    override suspend fun getUserSubscribe(token: String?): UserSubscribe {
        return service.getUserSubscribe(token)
    }

    override suspend fun isUpdate(): UpdateApp {
        return service.isUpdate()
    }


    override suspend fun orderCancel(token: String?, tradeNo: String): SuccRes {
        return service.orderCancel(token, tradeNo)
    }

    override suspend fun orderCheckout(token: String?, tradeNo: String, paymentMethodId: Int): OrderCheckout {
        return service.orderCheckout(token, tradeNo, paymentMethodId)
    }

    // The four order fields pass through in the order ApiService declares them; swapping period
    // and couponCode here would still compile, since both are String, but would send each value in
    // the other's place.
    override suspend fun orderSave(
        token: String?,
        period: String,
        planId: Int,
        couponCode: String

    ): TradeNo {
        return service.orderSave(token, period, planId, couponCode)
    }

    override suspend fun register(email: String, password: String, passwordSure: String, inviteCode: String, emailCode: String): UserLoginRes {
        return service.register(email, password, passwordSure, inviteCode, emailCode)
    }

    override suspend fun resetPassword(email: String, password: String, emailCode: String): SuccRes {
        return service.resetPassword(email, password, emailCode)
    }

    override suspend fun sendEmailVerify(email: String): SuccRes {
        return service.sendEmailVerify(email)
    }

    override suspend fun userTransfer(token: String?, amount: Int): SuccRes {
        return service.userTransfer(token, amount)
    }

    // type and value are plain Ints forwarded with no range check on this side.
    override suspend fun userUpdate(token: String?, type: Int, value: Int): SuccRes {
        return service.userUpdate(token, type, value)
    }

    override suspend fun userWithdraw(token: String?, account: String, method: String): SuccRes {
        return service.userWithdraw(token, account, method)
    }


}
