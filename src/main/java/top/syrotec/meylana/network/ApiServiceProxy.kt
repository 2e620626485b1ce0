package top.syrotec.meylana.network

import top.syrotec.meylana.network.api.ApiService

/**
 * Every call reads the current service, so code holding this object follows setBaseUrl without
 * fetching anything again.
 */
object ApiServiceProxy : ApiService {

    private var baseUrl: String = "https://9.9.9.9:5053"

    /**
     * This is built on first access to the object, which builds the HTTP client and reads
     * BaseApplication.context. The context must therefore be set before then.
     */
    private var service: ApiService = RetrofitManager.createService(ApiService::class.java, baseUrl)

    /**
     * baseUrl is assigned before the rebuild. If createService throws for a malformed URL, baseUrl
     * holds the new value while service keeps the old one. Calls already running finish against
     * the service they started with.
     */
    fun setBaseUrl(newBaseUrl: String) {
        baseUrl = newBaseUrl
        service = RetrofitManager.createService(ApiService::class.java, baseUrl)
    }

    /**
     * Returning Any leaves parsing to Gson, which yields untyped maps, lists, strings, doubles and
     * booleans, so callers must cast. The same holds for every method below.
     */
    override suspend fun login(username: String, password: String): Any {
        return service.login(username, password)
    }

    override suspend fun changePassword(token: String, oldPassword: String, newPassword: String): Any {
        return service.changePassword(token, oldPassword, newPassword)
    }

    override suspend fun checkCoupon(token: String, couponCode: String, planId: Int): Any {
        return service.checkCoupon(token, couponCode, planId)
    }

    override suspend fun delUser(token: String, userId: String): Any {
        return service.delUser(token, userId)
    }

    override suspend fun getInviteDetails(token: String): Any {
        return service.getInviteDetails(token)
    }

    override suspend fun getInviteFetch(token: String): Any {
        return service.getInviteFetch(token)
    }

    override suspend fun getInviteSave(token: String): Any {
        return service.getInviteSave(token)
    }

    override suspend fun getIsLogin(token: String): Any {
        return service.getIsLogin(token)
    }

    override suspend fun getLogout(token: String): Any {
        return service.getLogout(token)
    }

    override suspend fun getNetConfig(): Any {
        return service.getNetConfig()
    }

    override suspend fun getNotice(token: String): Any {
        return service.getNotice(token)
    }

    override suspend fun getOrderCheck(token: String, orderId: String): Any {
        return service.getOrderCheck(token, orderId)
    }

    override suspend fun getOrderDetails(token: String, orderId: String): Any {
        return service.getOrderDetails(token, orderId)
    }

    override suspend fun getOrderFetch(token: String): Any {
        return service.getOrderFetch(token)
    }

    override suspend fun getPaymentMethod(token: String): Any {
        return service.getPaymentMethod(token)
    }

    override suspend fun getPlans(token: String): Any {
        return service.getPlans(token)
    }

    override suspend fun getPlansDetail(token: String, planId: Int): Any {
        return service.getPlansDetail(token, planId)
    }

    override suspend fun getResetSecurity(token: String): Any {
        return service.getResetSecurity(token)
    }

    override suspend fun getStat(token: String): Any {
        return service.getStat(token)
    }

    override suspend fun getUrl(token: String): Any {
        return service.getUrl(token)
    }

    override suspend fun getUser(token: String): Any {
        return service.getUser(token)
    }

    override suspend fun getUserConfig(token: String): Any {
        return service.getUserConfig(token)
    }

    override suspend fun getUserSubscribe(token: String): Any {
        return service.getUserSubscribe(token)
    }

    override suspend fun isUpdate(): Any {
        return service.isUpdate()
    }


    override suspend fun orderCandel(token: String, orderId: String): Any {
        return service.orderCandel(token, orderId)
    }

    override suspend fun orderCheckout(token: String, orderId: String, paymentMethodId: Int): Any {
        return service.orderCheckout(token, orderId, paymentMethodId)
    }

    override suspend fun orderSave(
        token: String,
        planId: String,
        duration: Int,
        couponCode: String

    ): Any {
        return service.orderSave(token, planId, duration, couponCode)
    }

    override suspend fun register(username: String, password: String, email: String, code: String, inviteCode: String): Any {
        return service.register(username, password, email, code, inviteCode)
    }

    override suspend fun resetPassword(email: String, code: String, newPassword: String): Any {
        return service.resetPassword(email, code, newPassword)
    }

    override suspend fun sendEmailVerify(email: String): Any {
        return service.sendEmailVerify(email)
    }

    override suspend fun userTransfer(token: String, amount: Int): Any {
        return service.userTransfer(token, amount)
    }

    override suspend fun userUpdate(token: String, type: Int, value: Int): Any {
        return service.userUpdate(token, type, value)
    }

    override suspend fun userWithdraw(token: String, account: String, amount: String): Any {
        return service.userWithdraw(token, account, amount)
    }


}
