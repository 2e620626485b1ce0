/*
 * Describes one payment option; icon is its only nullable property.
 */
package top.syrotec.meylana.network.res

data class PaymentData(
    val id: Int,
    val name: String,
    val payment: String,
    val handling_fee_fixed: Int,
    val handling_fee_percent: String,
    val icon: String?
)
