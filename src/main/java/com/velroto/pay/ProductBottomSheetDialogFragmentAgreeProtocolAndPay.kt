/*
 * Marks the bottom sheet's protocol checkbox as agreed by setting its checked icon, background and
 * selected state, then starts payment through the fragment's pay().
 */
package com.velroto.pay

internal class ProductBottomSheetDialogFragmentAgreeProtocolAndPay(
    private val fragment: ProductBottomSheetDialogFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.binding.protocolCheckbox.setImageResource(R.drawable.ic_pay_check)
        fragment.binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_pay_check)
        fragment.binding.protocolCheckbox.setSelected(true)
        fragment.pay()
    }
}
