package com.velroto.app.home

internal class HomeFragmentOpenChatbotAfterPayment(private val fragment: HomeFragment) : () -> Unit {
    override operator fun invoke() = fragment.goChatbotPage()
}
