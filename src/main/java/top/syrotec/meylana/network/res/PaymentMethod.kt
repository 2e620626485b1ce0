/*
 * Wraps a list of PaymentData objects in a single data property.
 */
package top.syrotec.meylana.network.res

data class PaymentMethod(val data: List<PaymentData>)
