package com.velroto.app.target

internal object TargetAddActivityShowDeleteDialogDialogClosure2 : Function0<Unit> {
  override fun invoke() {
  }
}
