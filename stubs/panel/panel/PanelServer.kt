/*
 * Stand-in for the outside servers the app talks to, which can't be had here: the subscription
 * panel (the JSON API under api/v1 that ApiService describes), the DNS-over-HTTPS resolver that
 * MainActivity asks for the panel's address, and the update server with its APK. One HTTPS
 * MockWebServer on localhost serves all three, with a "localhost" certificate that this JVM is
 * made to trust.
 * State lives in memory (PanelState), seeded from panel/seed.json on the class path.
 */
package panel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyStore
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import top.syrotec.meylana.network.res.Answer
import top.syrotec.meylana.network.res.ApiUrl
import top.syrotec.meylana.network.res.ConfigData
import top.syrotec.meylana.network.res.CouponData
import top.syrotec.meylana.network.res.Data
import top.syrotec.meylana.network.res.GetStat
import top.syrotec.meylana.network.res.InviteDetails
import top.syrotec.meylana.network.res.InviteDetailsData
import top.syrotec.meylana.network.res.InviteFetch
import top.syrotec.meylana.network.res.InviteFetchCode
import top.syrotec.meylana.network.res.InviteFetchData
import top.syrotec.meylana.network.res.IsLogin
import top.syrotec.meylana.network.res.IsLoginData
import top.syrotec.meylana.network.res.NetConfig
import top.syrotec.meylana.network.res.Notice
import top.syrotec.meylana.network.res.NoticeData
import top.syrotec.meylana.network.res.OrderCheckout
import top.syrotec.meylana.network.res.OrderData
import top.syrotec.meylana.network.res.OrderDetail
import top.syrotec.meylana.network.res.OrderFetch
import top.syrotec.meylana.network.res.OrderFetchData
import top.syrotec.meylana.network.res.PaymentData
import top.syrotec.meylana.network.res.PaymentMethod
import top.syrotec.meylana.network.res.PlanData
import top.syrotec.meylana.network.res.PlanDetail
import top.syrotec.meylana.network.res.Plans
import top.syrotec.meylana.network.res.Question
import top.syrotec.meylana.network.res.ResetSecurity
import top.syrotec.meylana.network.res.SubscribeData
import top.syrotec.meylana.network.res.SuccRes
import top.syrotec.meylana.network.res.TradeNo
import top.syrotec.meylana.network.res.TradeStatus
import top.syrotec.meylana.network.res.UpdateApp
import top.syrotec.meylana.network.res.User
import top.syrotec.meylana.network.res.UserConfig
import top.syrotec.meylana.network.res.UserConfigData
import top.syrotec.meylana.network.res.UserInfoData
import top.syrotec.meylana.network.res.UserLoginRes
import top.syrotec.meylana.network.res.UserSubscribe

private const val GB = 1L shl 30
private fun now() = System.currentTimeMillis() / 1000

class PanelUser(
    val id: Int, var email: String, var password: String, var isAdmin: Int,
    var balance: Int, var commissionBalance: Int, var commissionRate: Long,
    var planId: Int, var transferEnable: Long, var u: Long, var d: Long, var expiredAt: Long,
    var uuid: String = UUID.randomUUID().toString(), var token: String = randomCode(32),
    var inviteUserId: Int = 0, var banned: Int = 0, var remindExpire: Int = 1, var remindTraffic: Int = 1,
    val createdAt: Long = now(), var lastLoginAt: Long = 0
)

class PanelOrder(
    val id: Int, val tradeNo: String, val userId: Int, val inviteUserId: Int, val planId: Int,
    val period: String, val type: Int, val couponId: Int, val totalAmount: Int, val discountAmount: Int,
    var status: Int = 0, var paymentId: Int = 0, var handlingAmount: Int = 0, var commissionBalance: Int = 0,
    var commissionStatus: Int = 0, var paidAt: Long = 0, val createdAt: Long = now(), var updatedAt: Long = now()
)

class PanelInviteCode(val id: Int, val userId: Int, val code: String, var status: Int = 0, var pv: Int = 0, val createdAt: Long = now())

class PanelCommissionLog(val id: Int, val inviteUserId: Int, val tradeNo: String, val orderAmount: Int, val getAmount: Int, val createdAt: Long = now())

class PanelTicket(val id: Int, val userId: Int, val subject: String, val message: String, var status: Int = 0, val createdAt: Long = now())

class PanelServerEntry(val name: String, val protocol: String, val port: Int, val open: Boolean)

/** The panel's data. Every request is handled while holding this object's lock. */
class PanelState {
    val users = mutableListOf<PanelUser>()
    val sessions = mutableMapOf<String, Int>()      // auth_data -> user id
    val mailCodes = mutableMapOf<String, String>()  // e-mail -> last code "sent"
    val plans = mutableListOf<PlanData>()
    val coupons = mutableListOf<CouponData>()
    val notices = mutableListOf<NoticeData>()
    val payments = mutableListOf<PaymentData>()
    val orders = mutableListOf<PanelOrder>()
    val inviteCodes = mutableListOf<PanelInviteCode>()
    val commissionLogs = mutableListOf<PanelCommissionLog>()
    val tickets = mutableListOf<PanelTicket>()
    val servers = mutableListOf<PanelServerEntry>()
    lateinit var config: ConfigData
    lateinit var userConfig: UserConfigData
    var inviteCommission = 10L
    var inviteGenLimit = 5
    var withdrawLimit = 100
    var updateVersionCode = 2
    var updateFile = "app.apk"
    /** The resolver's records: name (ending in a dot) -> (type, data); "{panel}" in data is the panel's host:port. */
    val dnsRecords = mutableMapOf<String, Pair<Int, String>>()
    private var nextId = 100

    fun newId() = ++nextId
    fun user(email: String?) = users.firstOrNull { it.email.equals(email, ignoreCase = true) }
    fun userById(id: Int) = users.firstOrNull { it.id == id }
    fun plan(id: Int?) = plans.firstOrNull { it.id == id }
    fun order(userId: Int, tradeNo: String?) = orders.firstOrNull { it.userId == userId && it.tradeNo == tradeNo }
}

/** A request the panel refuses: answered with [code] and {message, errors}. */
private class Reject(val code: Int, message: String, val field: String? = null) : Exception(message)

private fun randomCode(length: Int): String {
    val chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789"
    return (1..length).map { chars.random() }.joinToString("")
}

class PanelServer private constructor() : Closeable {
    private val gson = Gson()
    private val server = MockWebServer()
    val state = PanelState()
    /**
     * Serves as the port of every seeded server marked open: the thread in begin accepts each TCP
     * connection and closes it at once, so a connect succeeds but, unlike a real proxy server,
     * nothing here speaks VMess or Trojan or carries traffic.
     */
    private val openSocket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))

    val baseUrl: String get() = "https://localhost:${server.port}"
    val dnsUrl: String get() = "$baseUrl/resolve/"
    val updateUrl: String get() = "$baseUrl/update/"
    /** Requests answered so far. */
    val requestCount: Int get() = server.requestCount

    companion object {
        private const val PEM_PROPERTY = "panel.localhost.pem"

        fun start(): PanelServer = PanelServer().apply { begin() }

        /**
         * One certificate per JVM (kept as PEM in a system property, so every class loader finds
         * it): written once with the JDK's roots into a PKCS12 trust store that becomes this
         * JVM's default trust, so clients built with default TLS settings accept it.
         */
        private fun localhostCertificate(): HeldCertificate = synchronized(System.getProperties()) {
            System.getProperty(PEM_PROPERTY)?.let { return HeldCertificate.decode(it) }
            // Self-signed for localhost, where a real server presents a certificate chained to a
            // public CA; that is why the JVM's default trust store is replaced below.
            val held = HeldCertificate.Builder().commonName("localhost").addSubjectAlternativeName("localhost")
                .rsa2048().duration(3650, TimeUnit.DAYS).build()
            // The JDK's own key store classes (provider SUN), whatever providers a host put first.
            val store = KeyStore.getInstance("PKCS12", "SUN").apply { load(null, null) }
            runCatching {
                val jdk = KeyStore.getInstance("PKCS12", "SUN")
                File(System.getProperty("java.home"), "lib/security/cacerts").inputStream().use { jdk.load(it, "changeit".toCharArray()) }
                jdk.aliases().toList().forEach { alias -> jdk.getCertificate(alias)?.let { store.setCertificateEntry(alias, it) } }
            }
            store.setCertificateEntry("panel-localhost", held.certificate)
            val file = File.createTempFile("panel-trust", ".p12").apply { deleteOnExit() }
            file.outputStream().use { store.store(it, "panel-trust".toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "panel-trust")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            // HttpsURLConnection keeps the default factory it made first, so it gets one that
            // trusts the same store.
            val tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE").apply { init(store) }
            val context = SSLContext.getInstance("TLS", "SunJSSE").apply { init(null, tmf.trustManagers, null) }
            HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
            val pem = held.certificatePem() + held.privateKeyPkcs8Pem()
            System.setProperty(PEM_PROPERTY, pem)
            held
        }
    }

    private fun begin() {
        seed(JsonParser.parseString(javaClass.getResource("/panel/seed.json")!!.readText()).asJsonObject)
        thread(isDaemon = true, name = "panel-open-port") {
            while (!openSocket.isClosed) runCatching { openSocket.accept().close() }
        }
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(localhostCertificate()).build().sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = try {
                synchronized(state) { route(request) }
            } catch (e: Reject) {
                val errors = linkedMapOf("email" to "", "email_code" to "", "password" to "")
                e.field?.let { errors[it] = e.message!! }
                json(mapOf("message" to e.message, "errors" to errors), e.code)
            }
        }
        server.start(InetAddress.getByName("localhost"), 0)
        state.dnsRecords.replaceAll { _, (type, data) -> type to data.replace("{panel}", "localhost:${server.port}") }
        println("[panel] stand-in panel at $baseUrl (DoH $dnsUrl, update $updateUrl)")
    }

    override fun close() {
        openSocket.close()
        server.shutdown()
    }

    // region seed

    private fun JsonObject.int(name: String, default: Int = 0) = get(name)?.takeIf { !it.isJsonNull }?.asInt ?: default
    private fun JsonObject.str(name: String, default: String = "") = get(name)?.takeIf { !it.isJsonNull }?.asString ?: default

    /** Builds an app response type from a seed entry laid over defaults, so every field is set. */
    private fun <T> fill(entry: JsonObject, defaults: String, cls: Class<T>): T {
        val merged = JsonParser.parseString(defaults).asJsonObject
        entry.entrySet().forEach { (k, v) -> merged.add(k, v) }
        return gson.fromJson(merged, cls)
    }

    private fun seed(seed: JsonObject) = with(state) {
        val t = now()
        config = fill(seed.getAsJsonObject("config"),
            """{"app_description":"","app_url":"","logo":"","tos_url":"","recaptcha_site_key":""}""", ConfigData::class.java)
        userConfig = fill(seed.getAsJsonObject("user_config"), "{\"withdraw_methods\":[]}", UserConfigData::class.java)
        inviteCommission = seed.int("invite_commission", 10).toLong()
        inviteGenLimit = seed.int("invite_gen_limit", 5)
        withdrawLimit = seed.int("commission_withdraw_limit", 100)
        seed.getAsJsonArray("plans").forEach {
            plans += fill(it.asJsonObject, """{"group_id":1,"content":"","capacity_limit":0,"speed_limit":0,"device_limit":0,
                "transfer_enable":0,"show":1,"sort":0,"renew":1,"month_price":0,"quarter_price":0,"half_year_price":0,
                "year_price":0,"two_year_price":0,"three_year_price":0,"onetime_price":0,"reset_price":0,
                "reset_traffic_method":0,"created_at":$t,"updated_at":$t}""", PlanData::class.java)
        }
        seed.getAsJsonArray("coupons").forEach {
            coupons += fill(it.asJsonObject, """{"limit_period":[],"limit_plan_ids":[],"limit_use":0,"limit_use_with_user":0,
                "show":1,"started_at":${t - 86400},"ended_at":${t + 365 * 86400},"created_at":$t,"updated_at":$t}""",
                CouponData::class.java)
        }
        seed.getAsJsonArray("notices").forEach {
            val o = it.asJsonObject
            val at = t - o.int("days_ago") * 86400L
            notices += fill(o, """{"img_url":"","show":1,"tags":[],"created_at":$at,"updated_at":$at}""", NoticeData::class.java)
        }
        seed.getAsJsonArray("payments").forEach {
            payments += fill(it.asJsonObject, """{"handling_fee_fixed":0,"handling_fee_percent":"0","icon":""}""", PaymentData::class.java)
        }
        seed.getAsJsonArray("users").forEach {
            val o = it.asJsonObject
            val user = PanelUser(newId(), o.str("email"), o.str("password"), o.int("is_admin"), o.int("balance"),
                o.int("commission_balance"), o.int("commission_rate", inviteCommission.toInt()).toLong(), o.int("plan_id"),
                o.int("transfer_enable_gb") * GB, o.int("used_gb") * GB / 4, o.int("used_gb") * GB * 3 / 4,
                if (o.int("expires_in_days") == 0) 0 else t + o.int("expires_in_days") * 86400L)
            users += user
            o.getAsJsonArray("invite_codes")?.forEach { c -> inviteCodes += PanelInviteCode(newId(), user.id, c.asString) }
            o.getAsJsonArray("commission_logs")?.forEach { l ->
                val log = l.asJsonObject
                commissionLogs += PanelCommissionLog(newId(), user.id, log.str("trade_no"), log.int("order_amount"),
                    log.int("get_amount"), t - log.int("days_ago") * 86400L)
            }
        }
        seed.getAsJsonArray("servers").forEach {
            val o = it.asJsonObject
            val open = o.get("open").asBoolean
            // A closed server gets a port that is bound and released at once, so connections to it
            // are normally refused; no real server stands behind either kind of port.
            val port = if (open) openSocket.localPort else ServerSocket(0).use { s -> s.localPort }
            servers += PanelServerEntry(o.str("name"), o.str("protocol"), port, open)
        }
        seed.getAsJsonObject("update").let { updateVersionCode = it.int("versionCode", 2); updateFile = it.str("file", "app.apk") }
        seed.getAsJsonArray("dns").forEach {
            val o = it.asJsonObject
            dnsRecords[o.str("name").trimEnd('.') + "."] = o.int("type", 5) to o.str("data")
        }
    }

    // endregion

    // region HTTP plumbing

    private fun json(body: Any, code: Int = 200) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setHeader("Cache-Control", "no-store")
        .setBody(gson.toJson(body))

    private fun bytes(type: String, body: ByteArray) = MockResponse().setHeader("Content-Type", type)
        .setHeader("Cache-Control", "no-store").setBody(Buffer().write(body))

    private fun html(body: String) = bytes("text/html; charset=utf-8", "<html><body>$body</body></html>".toByteArray())

    private fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }.associate {
        val key = it.substringBefore('=')
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private class Call(val request: RecordedRequest, val form: Map<String, String>) {
        fun param(name: String): String? = form[name] ?: request.requestUrl?.queryParameter(name)
        fun required(name: String): String = param(name)?.trim()?.takeIf { it.isNotEmpty() }
            ?: throw Reject(422, "The $name field is required.", name)
        fun requiredInt(name: String): Int = required(name).toIntOrNull() ?: throw Reject(422, "The $name must be an integer.", name)
    }

    private fun route(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        val form = if (request.method == "POST") parseForm(request.body.readUtf8()) else emptyMap()
        val call = Call(request, form)
        when {
            path == "/resolve/dns-query" -> return resolve(call)
            path == "/update/" -> return json(UpdateApp(updateUrl + state.updateFile, state.updateVersionCode))
            // The update answer points back at this server, and the file it names is the zip built
            // by apk(), not a build of the app.
            path == "/update/${state.updateFile}" -> return bytes("application/vnd.android.package-archive", apk())
            path == "/api/v1/client/subscribe" -> return subscription(call)
            path.startsWith("/pay/") -> return payPage(path.removePrefix("/pay/"))
            path.startsWith("/api/v1/passport/") || path.startsWith("/api/v1/guest/") ->
                return passport("${request.method} ${path.removePrefix("/api/v1/")}", call)
            path.startsWith("/api/v1/user/") -> {
                val user = state.sessions[request.getHeader("Authorization")]?.let { state.userById(it) }
                    ?: return json(mapOf("message" to "Not logged in or the session has expired"), 403)
                return userApi("${request.method} ${path.removePrefix("/api/v1/user/")}", call, user)
            }
        }
        return json(mapOf("message" to "Not found"), 404)
    }

    // endregion

    // region DNS-over-HTTPS, update, subscription, payment pages

    private fun resolve(call: Call): MockResponse {
        val name = call.param("name").orEmpty().trimEnd('.') + "."
        // The asked type is only echoed in the question: the stored record comes back whatever
        // type was asked and no CNAME is followed, where a real resolver answers with records of
        // that type, following a CNAME to its target, and can look up any public name rather than
        // only this table.
        val type = call.param("type")?.let { it.toIntOrNull() ?: mapOf("A" to 1, "CNAME" to 5, "TXT" to 16)[it.uppercase()] } ?: 1
        val expires = DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.now().plusSeconds(300).atOffset(ZoneOffset.UTC))
        // A name that isn't in the table gets no answer (NXDOMAIN).
        val answers = listOfNotNull(state.dnsRecords[name]?.let { (recordType, data) -> Answer(expires, 300, data, name, recordType) })
        return json(ApiUrl(AD = false, Answer = answers, CD = false, Question = listOf(Question(name, type)), RA = true,
            RD = true, Status = if (answers.isEmpty()) 3 else 0, TC = false))
            .setHeader("Content-Type", "application/dns-json")
    }

    /** A small zip laid out like an APK: a manifest entry and a dex header. */
    private fun apk(): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
            // The manifest is plain text and classes.dex is only a dex header padded with zeros,
            // with no signature, whereas an installable APK needs a compiled binary manifest, real
            // dex code and a signature, so Android would refuse to install this file.
            zip.write("<manifest package=\"top.syrotec.meylana\" versionCode=\"${state.updateVersionCode}\"/>".toByteArray())
            zip.putNextEntry(ZipEntry("classes.dex"))
            zip.write("dex\n035\u0000".toByteArray() + ByteArray(104))
        }
    }.toByteArray()

    private fun subscription(call: Call): MockResponse {
        val user = state.users.firstOrNull { it.token == call.param("token") }
            ?: return json(mapOf("message" to "token is error"), 403)
        val usable = user.planId != 0 && (user.expiredAt == 0L || user.expiredAt > now()) && user.u + user.d < user.transferEnable
        val links = if (!usable) emptyList() else state.servers.map { s ->
            if (s.protocol == "vmess") {
                val config = linkedMapOf("v" to "2", "ps" to s.name, "add" to "127.0.0.1", "port" to s.port.toString(),
                    "id" to user.uuid, "aid" to "0", "scy" to "auto", "net" to "tcp", "type" to "none", "host" to "",
                    "path" to "", "tls" to "", "sni" to "")
                "vmess://" + Base64.getEncoder().encodeToString(gson.toJson(config).toByteArray())
            } else {
                "trojan://${user.uuid}@127.0.0.1:${s.port}?security=tls&sni=localhost&type=tcp#" +
                    URLEncoder.encode(s.name, "UTF-8").replace("+", "%20")
            }
        }
        return bytes("text/plain; charset=utf-8", Base64.getEncoder().encode(links.joinToString("\n").toByteArray()))
            .setHeader("subscription-userinfo", "upload=${user.u}; download=${user.d}; total=${user.transferEnable}; expire=${user.expiredAt}")
    }

    /** pay/<trade_no> is the payment page, pay/<trade_no>/qr.png its QR code, pay/<trade_no>/done pays. */
    private fun payPage(rest: String): MockResponse {
        // No payment provider is involved: the QR code only encodes this page's URL, and the
        // page's Pay link to done marks the order paid on a plain GET, with no money taken.
        val order = state.orders.firstOrNull { it.tradeNo == rest.substringBefore('/') }
            ?: return json(mapOf("message" to "Order does not exist"), 404)
        val pageUrl = "$baseUrl/pay/${order.tradeNo}"
        return when (rest.substringAfter('/', "")) {
            "qr.png" -> {
                val matrix = QRCodeWriter().encode(pageUrl, BarcodeFormat.QR_CODE, 240, 240)
                val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
                for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
                bytes("image/png", ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
            }
            "done" -> {
                if (order.status == 0) pay(order)
                html("Order ${order.tradeNo}: paid.")
            }
            else -> html("Order ${order.tradeNo}: ${"%.2f".format((order.totalAmount + order.handlingAmount) / 100f)} " +
                "${state.userConfig.currency}. <a href=\"$pageUrl/done\">Pay</a>")
        }
    }

    /** Marks an order paid, opens its plan for the buyer and credits the inviter's commission. */
    private fun pay(order: PanelOrder) {
        val user = state.userById(order.userId) ?: return
        val plan = state.plan(order.planId) ?: return
        val t = now()
        val months = mapOf("month_price" to 1, "quarter_price" to 3, "half_year_price" to 6, "year_price" to 12,
            "two_year_price" to 24, "three_year_price" to 36)[order.period]
        when {
            order.period == "reset_price" -> { user.u = 0; user.d = 0 }
            months == null -> { user.planId = plan.id; user.transferEnable = plan.transfer_enable * GB; user.expiredAt = 0; user.u = 0; user.d = 0 }
            else -> {
                val from = if (user.planId == plan.id && user.expiredAt > t) user.expiredAt else t
                if (user.planId != plan.id) { user.u = 0; user.d = 0 }
                user.planId = plan.id
                user.transferEnable = plan.transfer_enable * GB
                user.expiredAt = Instant.ofEpochSecond(from).atOffset(ZoneOffset.UTC).plusMonths(months.toLong()).toEpochSecond()
            }
        }
        order.status = 3
        order.paidAt = t
        order.updatedAt = t
        state.userById(order.inviteUserId)?.let { inviter ->
            val amount = (order.totalAmount * inviter.commissionRate / 100).toInt()
            if (amount > 0) {
                inviter.commissionBalance += amount
                order.commissionBalance = amount
                order.commissionStatus = 2
                state.commissionLogs += PanelCommissionLog(state.newId(), inviter.id, order.tradeNo, order.totalAmount, amount)
            }
        }
    }

    // endregion

    // region passport and guest

    private val emailPattern = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    private fun email(call: Call) = call.required("email").also {
        if (!emailPattern.matches(it)) throw Reject(422, "The email must be a valid email address.", "email")
    }

    private fun password(call: Call, name: String, field: String = "password") = call.required(name).also {
        if (it.length < 8) throw Reject(422, "The password must be at least 8 characters.", field)
    }

    private fun checkMailCode(email: String, call: Call) {
        val code = call.required("email_code")
        if (state.mailCodes[email] != code) throw Reject(422, "Incorrect email verification code", "email_code")
        state.mailCodes.remove(email)
    }

    private fun logIn(user: PanelUser): UserLoginRes {
        val authData = "Bearer " + randomCode(40)
        state.sessions[authData] = user.id
        user.lastLoginAt = now()
        return UserLoginRes(Data(authData, user.isAdmin, user.token))
    }

    private fun passport(route: String, call: Call): MockResponse = when (route) {
        "GET guest/comm/config" -> json(NetConfig(state.config.copy(app_url = baseUrl)))
        "POST passport/comm/sendEmailVerify" -> {
            val email = email(call)
            val code = (100000..999999).random().toString()
            state.mailCodes[email] = code
            // No e-mail is sent: the code only goes to standard output, so a client or test has to
            // read it from there.
            println("[panel] e-mail to $email: your verification code is $code")
            json(SuccRes(true))
        }
        "POST passport/auth/login" -> {
            val email = email(call)
            val user = state.user(email)?.takeIf { it.password == call.required("password") }
                ?: throw Reject(422, "Incorrect email or password", "password")
            if (user.banned != 0) throw Reject(422, "This account has been suspended", "email")
            json(logIn(user))
        }
        "POST passport/auth/register" -> {
            val email = email(call)
            val password = password(call, "password")
            if (call.param("password_confirmation") != null && call.param("password_confirmation") != password) {
                throw Reject(422, "The password confirmation does not match.", "password")
            }
            if (state.config.is_email_verify > 0) checkMailCode(email, call)
            if (state.user(email) != null) throw Reject(422, "This email is already registered", "email")
            val inviteCode = call.param("invite_code")?.trim().orEmpty()
            if (state.config.is_invite_force > 0 && inviteCode.isEmpty()) {
                throw Reject(422, "You must use an invitation code to register", "invite_code")
            }
            val invite = state.inviteCodes.firstOrNull { it.code == inviteCode && it.status == 0 }
            if (inviteCode.isNotEmpty() && invite == null && state.config.is_invite_force > 0) {
                throw Reject(422, "Invalid invitation code", "invite_code")
            }
            invite?.status = 1
            val user = PanelUser(state.newId(), email, password, 0, 0, 0, state.inviteCommission, 0, 0, 0, 0, 0,
                inviteUserId = invite?.userId ?: 0)
            state.users += user
            json(logIn(user))
        }
        "POST passport/auth/forget" -> {
            val email = email(call)
            val user = state.user(email) ?: throw Reject(422, "This email is not registered", "email")
            val password = password(call, "password")
            checkMailCode(email, call)
            user.password = password
            json(SuccRes(true))
        }
        "POST passport/auth/delUser" -> {
            val user = state.user(email(call))?.takeIf { it.password == call.required("password") }
                ?: throw Reject(422, "Incorrect email or password", "password")
            state.users.remove(user)
            state.sessions.values.removeAll { it == user.id }
            state.inviteCodes.removeAll { it.userId == user.id }
            json(SuccRes(true))
        }
        else -> json(mapOf("message" to "Not found"), 404)
    }

    // endregion

    // region user API (authorised)

    private fun subscribeUrl(user: PanelUser) = "$baseUrl/api/v1/client/subscribe?token=${user.token}"

    private fun orderFetchData(o: PanelOrder) = OrderFetchData(o.couponId, o.paymentId, o.tradeNo, "", o.inviteUserId,
        state.plan(o.planId)!!, o.planId, o.totalAmount, o.discountAmount, 0, emptyList(), 0, 0, o.handlingAmount,
        o.commissionBalance, o.commissionStatus, o.commissionBalance, o.paidAt, o.createdAt, o.updatedAt, o.period, o.status, o.type)

    private fun orderData(o: PanelOrder) = OrderData(o.id, o.couponId, o.paymentId, o.tradeNo, "", o.userId, o.inviteUserId,
        state.plan(o.planId)!!, o.planId, 0, o.totalAmount, o.discountAmount, 0, emptyList(), emptyList(), 0, 0,
        o.handlingAmount, o.commissionBalance, o.commissionStatus, o.commissionBalance, o.paidAt, o.createdAt, o.updatedAt,
        o.period, o.status, o.type)

    /** The coupon a code names, checked against the plan and period the way the panel does. */
    private fun coupon(code: String, planId: Int, period: String?): CouponData {
        val coupon = state.coupons.firstOrNull { it.code == code } ?: throw Reject(422, "Invalid coupon", "code")
        val t = now()
        if (coupon.limit_use <= 0) throw Reject(422, "This coupon is no longer available", "code")
        if (t < coupon.started_at) throw Reject(422, "This coupon has not yet started", "code")
        if (t > coupon.ended_at) throw Reject(422, "This coupon has expired", "code")
        if (coupon.limit_plan_ids.isNotEmpty() && planId.toString() !in coupon.limit_plan_ids) {
            throw Reject(422, "The coupon code cannot be used for this subscription", "code")
        }
        val periods = coupon.limit_period as? List<*>
        if (period != null && !periods.isNullOrEmpty() && period !in periods) {
            throw Reject(422, "The coupon code cannot be used for this period", "code")
        }
        return coupon
    }

    private fun price(plan: PlanData, period: String): Int? = when (period) {
        "month_price" -> plan.month_price
        "quarter_price" -> plan.quarter_price
        "half_year_price" -> plan.half_year_price
        "year_price" -> plan.year_price
        "two_year_price" -> plan.two_year_price
        "three_year_price" -> plan.three_year_price
        "onetime_price" -> plan.onetime_price
        "reset_price" -> plan.reset_price
        else -> null
    }

    private fun userApi(route: String, call: Call, user: PanelUser): MockResponse = when (route) {
        "GET checkLogin" -> json(IsLogin(IsLoginData(true)))
        "GET logout" -> {
            state.sessions.remove(call.request.getHeader("Authorization"))
            json(SuccRes(true))
        }
        "POST changePassword" -> {
            if (call.required("old_password") != user.password) throw Reject(422, "The old password is wrong", "password")
            user.password = password(call, "new_password")
            state.sessions.values.removeAll { it == user.id }
            json(SuccRes(true))
        }
        "GET info" -> json(User(UserInfoData("", user.balance, user.banned, user.commissionBalance, user.commissionRate,
            user.createdAt, 0, user.email, user.expiredAt, user.lastLoginAt, user.planId, user.remindExpire,
            user.remindTraffic, 0, user.transferEnable, user.uuid)))
        "GET comm/config" -> json(UserConfig(state.userConfig))
        "GET getStat" -> json(GetStat(listOf(
            state.orders.count { it.userId == user.id && it.status == 0 },
            state.tickets.count { it.userId == user.id && it.status == 0 },
            state.users.count { it.inviteUserId == user.id })))
        "GET getSubscribe" -> json(UserSubscribe(SubscribeData(0, state.plan(user.planId)?.device_limit ?: 0, user.d, user.u,
            user.email, user.expiredAt, state.plan(user.planId), user.planId, 0, subscribeUrl(user), user.token,
            user.transferEnable, user.uuid)))
        "GET resetSecurity" -> {
            user.uuid = UUID.randomUUID().toString()
            user.token = randomCode(32)
            json(ResetSecurity(subscribeUrl(user)))
        }
        "POST update" -> {
            val value = call.param("value")?.toIntOrNull()
            when {
                call.param("remind_expire") != null -> user.remindExpire = call.requiredInt("remind_expire")
                call.param("remind_traffic") != null -> user.remindTraffic = call.requiredInt("remind_traffic")
                value == null || value !in 0..1 -> throw Reject(422, "The value must be 0 or 1.", "value")
                call.param("type") == "1" -> user.remindExpire = value
                call.param("type") == "2" -> user.remindTraffic = value
                else -> throw Reject(422, "The type must be 1 (remind_expire) or 2 (remind_traffic).", "type")
            }
            json(SuccRes(true))
        }
        "GET notice/fetch" -> json(Notice(state.notices.filter { it.show == 1 }.sortedByDescending { it.created_at },
            state.notices.count { it.show == 1 }))
        "GET plan/fetch" -> call.param("id")?.let { id ->
            json(PlanDetail(state.plan(id.toIntOrNull()) ?: throw Reject(422, "Subscription plan does not exist", "id")))
        } ?: json(Plans(state.plans.filter { it.show == 1 }.sortedBy { it.sort }))
        "POST coupon/check" -> json(mapOf("data" to coupon(call.required("code"), call.requiredInt("plan_id"), call.param("period"))))
        "POST order/save" -> {
            val plan = state.plan(call.requiredInt("plan_id")) ?: throw Reject(422, "Subscription plan does not exist", "plan_id")
            val period = call.required("period")
            val price = price(plan, period)?.takeIf { it > 0 }
                ?: throw Reject(422, "This payment period cannot be purchased, please choose another period", "period")
            if (state.orders.any { it.userId == user.id && it.status == 0 }) {
                throw Reject(422, "You have an unpaid order, please pay or cancel it first", "plan_id")
            }
            if (plan.renew == 0 && user.planId == plan.id && period != "reset_price") {
                throw Reject(422, "This subscription cannot be renewed, please choose another one", "plan_id")
            }
            val couponCode = call.param("coupon_code")?.trim().orEmpty()
            val coupon = if (couponCode.isEmpty()) null else coupon(couponCode, plan.id, period)
            val discount = when (coupon?.type) {
                1 -> coupon.value
                2 -> price * coupon.value / 100
                else -> 0
            }.coerceAtMost(price)
            coupon?.let { state.coupons[state.coupons.indexOf(it)] = it.copy(limit_use = it.limit_use - 1) }
            val type = when {
                period == "reset_price" -> 4
                user.planId == plan.id -> 2
                user.planId != 0 -> 3
                else -> 1
            }
            val tradeNo = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(Instant.now().atOffset(ZoneOffset.UTC)) +
                state.newId().toString().padStart(4, '0')
            state.orders += PanelOrder(state.newId(), tradeNo, user.id, user.inviteUserId, plan.id, period, type,
                coupon?.id ?: 0, price - discount, discount)
            json(TradeNo(tradeNo))
        }
        "GET order/fetch" -> json(OrderFetch(state.orders.filter { it.userId == user.id }.reversed().map { orderFetchData(it) }))
        "GET order/detail" -> json(OrderDetail(orderData(state.order(user.id, call.required("trade_no"))
            ?: throw Reject(422, "Order does not exist or has been paid", "trade_no"))))
        "GET order/check" -> json(TradeStatus((state.order(user.id, call.required("trade_no"))
            ?: throw Reject(422, "Order does not exist", "trade_no")).status))
        "GET order/getPaymentMethod" -> json(PaymentMethod(state.payments))
        "POST order/checkout" -> {
            val order = state.order(user.id, call.required("trade_no"))?.takeIf { it.status == 0 }
                ?: throw Reject(422, "Order does not exist or has been paid", "trade_no")
            if (order.totalAmount <= 0) {
                pay(order)
                json(OrderCheckout("true", -1))
            } else {
                val payment = state.payments.firstOrNull { it.id == call.requiredInt("method") }
                    ?: throw Reject(422, "Payment method is not available", "method")
                order.paymentId = payment.id
                order.handlingAmount = (order.totalAmount * (payment.handling_fee_percent.toFloatOrNull() ?: 0f) / 100).toInt() +
                    payment.handling_fee_fixed
                order.updatedAt = now()
                // Either answer keeps the buyer on this server (the QR image for that one method,
                // the pay page for the rest), where a real checkout hands over to the payment
                // provider's own page.
                if (payment.payment == "AlipayF2F") json(OrderCheckout("$baseUrl/pay/${order.tradeNo}/qr.png", 0))
                else json(OrderCheckout("$baseUrl/pay/${order.tradeNo}", 1))
            }
        }
        "POST order/cancel" -> {
            val order = state.order(user.id, call.required("trade_no")) ?: throw Reject(422, "Order does not exist", "trade_no")
            if (order.status != 0) throw Reject(422, "You can only cancel pending orders", "trade_no")
            order.status = 2
            order.updatedAt = now()
            json(SuccRes(true))
        }
        "GET invite/save" -> {
            if (state.inviteCodes.count { it.userId == user.id && it.status == 0 } >= state.inviteGenLimit) {
                throw Reject(422, "The maximum number of invitation codes has been reached", "code")
            }
            state.inviteCodes += PanelInviteCode(state.newId(), user.id, randomCode(8))
            json(SuccRes(true))
        }
        "GET invite/fetch" -> json(InviteFetch(InviteFetchData(
            state.inviteCodes.filter { it.userId == user.id && it.status == 0 }
                .map { InviteFetchCode(it.code, it.createdAt, it.id, it.pv, it.status, it.createdAt, it.userId) },
            listOf(state.users.count { it.inviteUserId == user.id },
                state.commissionLogs.filter { it.inviteUserId == user.id }.sumOf { it.getAmount },
                state.orders.filter { it.inviteUserId == user.id && it.status == 3 && it.commissionStatus == 0 }.sumOf { it.commissionBalance },
                user.commissionRate.toInt(),
                user.commissionBalance))))
        "GET invite/details" -> {
            val logs = state.commissionLogs.filter { it.inviteUserId == user.id }.sortedByDescending { it.createdAt }
            json(InviteDetails(logs.map { InviteDetailsData(it.createdAt, it.getAmount, it.id, it.orderAmount, it.tradeNo) }, logs.size))
        }
        "POST transfer" -> {
            val amount = call.requiredInt("transfer_amount")
            if (amount <= 0) throw Reject(422, "The transfer amount must be greater than 0.", "transfer_amount")
            if (amount > user.commissionBalance) throw Reject(422, "Insufficient commission balance", "transfer_amount")
            user.commissionBalance -= amount
            user.balance += amount
            json(SuccRes(true))
        }
        "POST ticket/withdraw" -> {
            val method = call.required("withdraw_method")
            val account = call.required("withdraw_account")
            if (state.userConfig.withdraw_close > 0) throw Reject(422, "Withdrawals are not supported", "withdraw_method")
            if (method !in state.userConfig.withdraw_methods) throw Reject(422, "Unsupported withdrawal method", "withdraw_method")
            if (user.commissionBalance < state.withdrawLimit) {
                throw Reject(422, "The withdrawal threshold is ${"%.2f".format(state.withdrawLimit / 100f)} ${state.userConfig.currency}", "withdraw_account")
            }
            state.tickets += PanelTicket(state.newId(), user.id, "[Withdrawal] ${user.email}",
                "method: $method, account: $account, amount: ${user.commissionBalance}")
            json(SuccRes(true))
        }
        else -> json(mapOf("message" to "Not found"), 404)
    }

    // endregion
}
