/*
 * Declares the panel's endpoints for Retrofit. Each suspend function makes one HTTP call, and its
 * JSON answer is read as the named res class. An error status makes the call throw retrofit2's
 * HttpException. Paths are relative to the client's base URL. RequestInterceptor adds the JSON
 * Accept header, and CacheInterceptor decides caching from the method and whether the
 * Authorization header is present.
 */
package top.syrotec.meylana.network.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import top.syrotec.meylana.network.res.ApiUrl
import top.syrotec.meylana.network.res.Coupon
import top.syrotec.meylana.network.res.GetStat
import top.syrotec.meylana.network.res.InviteDetails
import top.syrotec.meylana.network.res.InviteFetch
import top.syrotec.meylana.network.res.IsLogin
import top.syrotec.meylana.network.res.NetConfig
import top.syrotec.meylana.network.res.Notice
import top.syrotec.meylana.network.res.OrderCheckout
import top.syrotec.meylana.network.res.OrderDetail
import top.syrotec.meylana.network.res.OrderFetch
import top.syrotec.meylana.network.res.PaymentMethod
import top.syrotec.meylana.network.res.PlanDetail
import top.syrotec.meylana.network.res.Plans
import top.syrotec.meylana.network.res.ResetSecurity
import top.syrotec.meylana.network.res.SuccRes
import top.syrotec.meylana.network.res.TradeNo
import top.syrotec.meylana.network.res.TradeStatus
import top.syrotec.meylana.network.res.UpdateApp
import top.syrotec.meylana.network.res.User
import top.syrotec.meylana.network.res.UserConfig
import top.syrotec.meylana.network.res.UserLoginRes
import top.syrotec.meylana.network.res.UserSubscribe

/**
 * The panel's HTTP API. A token is the auth_data of the login and goes out as the Authorization
 * header; a null token leaves the header out.
 */
interface ApiService {

    /**
     * The fields go out as a form-encoded body. No token is sent, since the login is what yields
     * one.
     */
    @FormUrlEncoded
    @POST("api/v1/passport/auth/login")
    suspend fun login(@Field("email") email: String, @Field("password") password: String): UserLoginRes

    /**
     * passwordSure goes out as password_confirmation, and the answer has the same shape as
     * login's.
     */
    @FormUrlEncoded
    @POST("api/v1/passport/auth/register")
    suspend fun register(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("password_confirmation") passwordSure: String,
        @Field("invite_code") inviteCode: String,
        @Field("email_code") emailCode: String
    ): UserLoginRes

    @FormUrlEncoded
    @POST("api/v1/passport/comm/sendEmailVerify")
    suspend fun sendEmailVerify(@Field("email") email: String): SuccRes

    /**
     * Posts to auth/forget without a token; the account is named by email and the change is backed
     * by email_code.
     */
    @FormUrlEncoded
    @POST("api/v1/passport/auth/forget")
    suspend fun resetPassword(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("email_code") emailCode: String
    ): SuccRes

    /**
     * Names the account by email and password, not by a token.
     */
    @FormUrlEncoded
    @POST("api/v1/passport/auth/delUser")
    suspend fun delUser(@Field("email") email: String, @Field("password") password: String): SuccRes

    /**
     * A GET with no Authorization header, so CacheInterceptor lets a cached answer stand in for up
     * to its max-stale time.
     */
    @GET("api/v1/guest/comm/config")
    suspend fun getNetConfig(): NetConfig

    /**
     * With a null token this GET has no Authorization header and so also falls into
     * CacheInterceptor's cacheable case; the same holds for every token-taking GET below.
     */
    @GET("api/v1/user/checkLogin")
    suspend fun getIsLogin(@Header("Authorization") token: String?): IsLogin

    @GET("api/v1/user/logout")
    suspend fun getLogout(@Header("Authorization") token: String?): SuccRes

    /**
     * The old and new passwords go in the form body, and the token goes in the header.
     */
    @FormUrlEncoded
    @POST("api/v1/user/changePassword")
    suspend fun changePassword(
        @Header("Authorization") token: String?,
        @Field("old_password") oldPassword: String,
        @Field("new_password") newPassword: String
    ): SuccRes

    @GET("api/v1/user/info")
    suspend fun getUser(@Header("Authorization") token: String?): User

    @GET("api/v1/user/comm/config")
    suspend fun getUserConfig(@Header("Authorization") token: String?): UserConfig

    @GET("api/v1/user/getStat")
    suspend fun getStat(@Header("Authorization") token: String?): GetStat

    @GET("api/v1/user/getSubscribe")
    suspend fun getUserSubscribe(@Header("Authorization") token: String?): UserSubscribe

    @GET("api/v1/user/resetSecurity")
    suspend fun getResetSecurity(@Header("Authorization") token: String?): ResetSecurity

    @FormUrlEncoded
    @POST("api/v1/user/update")
    suspend fun userUpdate(
        @Header("Authorization") token: String?,
        @Field("type") type: Int,
        @Field("value") value: Int
    ): SuccRes

    @GET("api/v1/user/notice/fetch")
    suspend fun getNotice(@Header("Authorization") token: String?): Notice

    @GET("api/v1/user/plan/fetch")
    suspend fun getPlans(@Header("Authorization") token: String?): Plans

    /**
     * Uses the same path as getPlans; the id query is added, and the answer is read as PlanDetail
     * instead of Plans.
     */
    @GET("api/v1/user/plan/fetch")
    suspend fun getPlansDetail(@Header("Authorization") token: String?, @Query("id") planId: Int): PlanDetail

    @FormUrlEncoded
    @POST("api/v1/user/coupon/check")
    suspend fun checkCoupon(
        @Header("Authorization") token: String?,
        @Field("code") couponCode: String,
        @Field("plan_id") planId: Int
    ): Coupon

    /**
     * The answer is a TradeNo; the order calls below name an order by that value as trade_no.
     */
    @FormUrlEncoded
    @POST("api/v1/user/order/save")
    suspend fun orderSave(
        @Header("Authorization") token: String?,
        @Field("period") period: String,
        @Field("plan_id") planId: Int,
        @Field("coupon_code") couponCode: String
    ): TradeNo

    @GET("api/v1/user/order/fetch")
    suspend fun getOrderFetch(@Header("Authorization") token: String?): OrderFetch

    @GET("api/v1/user/order/detail")
    suspend fun getOrderDetails(@Header("Authorization") token: String?, @Query("trade_no") tradeNo: String): OrderDetail

    /**
     * Asks again about one order by trade_no, and the answer is read as TradeStatus.
     */
    @GET("api/v1/user/order/check")
    suspend fun getOrderCheck(@Header("Authorization") token: String?, @Query("trade_no") tradeNo: String): TradeStatus

    @GET("api/v1/user/order/getPaymentMethod")
    suspend fun getPaymentMethod(@Header("Authorization") token: String?): PaymentMethod

    /**
     * paymentMethodId goes out as the form field method.
     */
    @FormUrlEncoded
    @POST("api/v1/user/order/checkout")
    suspend fun orderCheckout(
        @Header("Authorization") token: String?,
        @Field("trade_no") tradeNo: String,
        @Field("method") paymentMethodId: Int
    ): OrderCheckout

    @FormUrlEncoded
    @POST("api/v1/user/order/cancel")
    suspend fun orderCancel(@Header("Authorization") token: String?, @Field("trade_no") tradeNo: String): SuccRes

    /**
     * A GET although the path ends in save, so with a null token CacheInterceptor may answer it
     * from the cache.
     */
    @GET("api/v1/user/invite/save")
    suspend fun getInviteSave(@Header("Authorization") token: String?): SuccRes

    @GET("api/v1/user/invite/fetch")
    suspend fun getInviteFetch(@Header("Authorization") token: String?): InviteFetch

    @GET("api/v1/user/invite/details")
    suspend fun getInviteDetails(@Header("Authorization") token: String?): InviteDetails

    /**
     * transfer_amount is an Int, so a value typed into a text field has to be parsed to a whole
     * number before this call.
     */
    @FormUrlEncoded
    @POST("api/v1/user/transfer")
    suspend fun userTransfer(@Header("Authorization") token: String?, @Field("transfer_amount") amount: Int): SuccRes

    /**
     * The account and method go out as plain strings, with no check made here.
     */
    @FormUrlEncoded
    @POST("api/v1/user/ticket/withdraw")
    suspend fun userWithdraw(
        @Header("Authorization") token: String?,
        @Field("withdraw_account") account: String,
        @Field("withdraw_method") method: String
    ): SuccRes

    /** DNS-over-HTTPS lookup in the JSON form, asked of the resolver's base URL. */
    @Headers("accept: application/dns-json")
    @GET("dns-query")
    suspend fun getUrl(@Query("name") name: String): ApiUrl

    /** The update server answers at its base URL itself. */
    @GET(".")
    suspend fun isUpdate(): UpdateApp
}
