/*
 * Holds one Boolean LiveData, starting false, returned mutable so callers can both observe and set
 * it.
 */
package com.velroto.keyboard.imemodule.ui.setup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SetupViewModel : ViewModel() {
    private val _isAllDone = MutableLiveData(false)
    fun isAllDone(): MutableLiveData<Boolean> {
        return _isAllDone
    }
}
