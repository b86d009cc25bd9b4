/*
 * Marks the screen's protocol checkbox as agreed by setting its checked icon, background and
 * selected state, then starts payment with the activity's pay().
 */
package com.velroto.pay

internal class ProductActivityAgreeProtocolAndPay(private val activity: ProductActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.protocolCheckbox.setImageResource(R.drawable.ic_pay_check)
        activity.binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_pay_check)
        activity.binding.protocolCheckbox.setSelected(true)
        activity.pay()
    }
}
