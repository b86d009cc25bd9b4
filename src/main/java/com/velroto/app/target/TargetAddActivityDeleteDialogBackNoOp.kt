package com.velroto.app.target

internal object TargetAddActivityDeleteDialogBackNoOp : Function0<Unit> {
  override fun invoke() {
  }
}
