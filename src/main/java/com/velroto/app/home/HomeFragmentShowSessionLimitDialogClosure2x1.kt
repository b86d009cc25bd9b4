package com.velroto.app.home

internal class HomeFragmentShowSessionLimitDialogClosure2x1(private val fragment: HomeFragment) : () -> Unit {
    override operator fun invoke() = fragment.goChatbotPage()
}
