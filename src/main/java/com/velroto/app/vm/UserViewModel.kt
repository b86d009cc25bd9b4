/*
 * Runs account actions through LoginRepo: registration, WeChat and test-token login, phone code
 * sending and binding, profile fetch and update, unregistering and phone removal. Each method
 * hands startLaunch a block for the request and an error block for failures, and reports the outcome by
 * setting one Boolean LiveData that screens observe. Successful logins store the user and access
 * token in SPHolder, add the user id to a cached id set and set ApplicationImp.userInfo. Every
 * failure path sets the matching LiveData to false.
 */
package com.velroto.app.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.velroto.app.ApplicationImp
import com.velroto.app.repo.LoginRepo
import com.velroto.base.vm.BaseViewModel
import com.velroto.repo.SPHolder

class UserViewModel : BaseViewModel() {

    /**
     * Created on first use, so the repo is not built until one of the methods runs.
     */
    val repo: LoginRepo by lazy { LoginRepo() }

    /**
     * Both register and loginByWechat report through this field, so an observer gets the same true
     * or false from either path.
     */
    val loginByWechatSuccess = MutableLiveData<Boolean>()//微信
    val loginByTestSuccess = MutableLiveData<Boolean>() //测试
    val loginByPhoneNumberSuccess = MutableLiveData<Boolean>()//手机号
    val bindingPhoneNumberSuccess = MutableLiveData<Boolean>()//绑定手机号
    val sendPhoneNumberSuccess = MutableLiveData<Boolean>()//发送验证码
    val getUserPhoneNumberSuccess = MutableLiveData<Boolean>()//获取手机号
    val updateUserSuccess = MutableLiveData<Boolean>()//更新用户
    val getUserSuccess = MutableLiveData<Boolean>()//获取用户
    val gender = MutableLiveData<Int>()//性别
    val unregisterSuccess = MutableLiveData<Boolean>()//注销账号
    val delPhoneNumberSuccess = MutableLiveData<Boolean>()//删除手机号

    // 注册并登录
    fun register(email: String) {
        // The error block receives the failure; its message is logged and the LiveData is set to false, so
        // observers get a value whether the request returns or fails.
        startLaunch(block = {
            val rsp = repo.register(email)
            if (rsp.user != null) {
                // Copies the response-level newUser flag onto the user before it is stored, so the
                // stored and in-memory user carry it.
                rsp.user.newUser = rsp.newUser
                SPHolder.user = rsp.user
                // Builds a new set from the cached ids (empty when none are cached) plus this
                // user's id. For example, a cache of {"a"} with id "b" gives {"a","b"}, while id
                // "a" leaves {"a"}, because a set holds no duplicates.
                val set = mutableSetOf<String>()
                set.addAll(SPHolder.cacheUser ?: setOf())
                set.add(rsp.user.id)
                SPHolder.cacheUser = set
                Log.i("LoginViewModel", "LoginViewModel success")
                Log.i("LoginViewModel", "666666666 ${rsp.newUser}")
                // token is read with a safe call, so a response without a token passes null to
                // setAccessToken.
                SPHolder.accessToken = rsp.token?.access_token
                ApplicationImp.userInfo = rsp.user
                loginByWechatSuccess.value = true
            } else {
                Log.i("LoginViewModel", "LoginViewModel fail: ")
                loginByWechatSuccess.value = false
            }
        }, error = {
            Log.i("LoginViewModel", "LoginViewModel error: ${it.message}")
            loginByWechatSuccess.value = false
        })
    }

    // 微信登录并注册
    fun loginByWechat(code: String) {
        // Same steps as register; only the repo call differs.
        startLaunch(block = {
            val rsp = repo.loginByWechat(code)
            if (rsp.user != null) {
                rsp.user.newUser = rsp.newUser
                SPHolder.user = rsp.user
                val set = mutableSetOf<String>()
                set.addAll(SPHolder.cacheUser ?: setOf())
                set.add(rsp.user.id)
                SPHolder.cacheUser = set
                Log.i("LoginViewModel", "LoginViewModel success")
                Log.i("LoginViewModel", "666666666 ${rsp.newUser}")
                SPHolder.accessToken = rsp.token?.access_token
                ApplicationImp.userInfo = rsp.user
                loginByWechatSuccess.value = true
            } else {
                Log.i("LoginViewModel", "LoginViewModel fail: ")
                loginByWechatSuccess.value = false
            }
        }, error = {
            Log.i("LoginViewModel", "LoginViewModel error: ${it.message}")
            loginByWechatSuccess.value = false
        })
    }

    // 手机号验证码登录
    fun loginByPhoneNumber(phoneNumber: String, code: String) {
        startLaunch(block = {
            val rsp = repo.loginByPhoneNumber(phoneNumber, code)
            if (rsp.user != null) {
                rsp.user.newUser = rsp.newUser
                SPHolder.user = rsp.user
                val set = mutableSetOf<String>()
                set.addAll(SPHolder.cacheUser ?: setOf())
                set.add(rsp.user.id)
                SPHolder.cacheUser = set
                SPHolder.accessToken = rsp.token?.access_token
                ApplicationImp.userInfo = rsp.user
                loginByPhoneNumberSuccess.value = true
            } else {
                loginByPhoneNumberSuccess.value = false
            }
        }, error = {
            Log.i("LoginViewModel", "LoginViewModel error: ${it.message}")
            loginByPhoneNumberSuccess.value = false
        })
    }

    // 测试环境
    fun loginByTest(test_token: String) {

        startLaunch(block = {
            val rsp = repo.loginByTest(test_token)
            if (!rsp.access_token.isNullOrEmpty()) {
                val set = mutableSetOf<String>()
                set.addAll(SPHolder.cacheUser ?: setOf())
                SPHolder.cacheUser = set
                SPHolder.accessToken = rsp.access_token
                loginByTestSuccess.value = true
            } else {
                loginByTestSuccess.value = false
            }
        }, error = {
            loginByTestSuccess.value = false
        })
    }

    //发送验证码
    fun sendPhoneCode(phoneNumber: String) {
        // The response is not read; any request that completes without failing counts as success.
        startLaunch(block = {
            val rsp = repo.sendPhoneCode(phoneNumber)
            sendPhoneNumberSuccess.value = true
        }, error = {
            Log.i("LoginViewModel", "LoginViewModel error: ${it.message}")
            sendPhoneNumberSuccess.value = false

        })
    }

    //绑定手机号
    fun bindingPhoneNumber(phoneNumber: String, code: String) {
        startLaunch(block = {
            val rsp = repo.bindingPhoneNumber(phoneNumber, code)
            if (rsp.is_verified) {
                bindingPhoneNumberSuccess.value = true
            } else {
                bindingPhoneNumberSuccess.value = false
            }
        }, error = {
            Log.i("LoginViewModel", "LoginViewModel error: ${it.message}")
            bindingPhoneNumberSuccess.value = false
        })
    }

    //获取手机号
 fun getUserPhoneNumber() {
        startLaunch(block = {
            val rsp = repo.getUserPhoneNumber()
            if (rsp.phone_number!=null){
                SPHolder.user?.phone_number = rsp.phone_number
                ApplicationImp.userInfo?.phone_number = rsp.phone_number
                getUserPhoneNumberSuccess.value = true
            } else{
                getUserPhoneNumberSuccess.value = false
            }

        }, error = {
            Log.i("LoginViewModel", "LoginViewModel error: ${it.message}")
            getUserPhoneNumberSuccess.value = false
        })
 }

    //更新用户
    fun updateUserInfo(gender: Int? = null, birth: String? = null, name: String? = null) {
        // Null arguments are passed to the repo unchanged.
        startLaunch(block = {
            val rsp = repo.updateUserInfo(gender, birth, name)
            if (rsp != null) {
                // In this class newUser is set only from login responses, so the flag is copied
                // from the in-memory user onto the returned one.
                rsp.newUser = ApplicationImp.userInfo?.newUser
                SPHolder.user = rsp
                ApplicationImp.userInfo = rsp
                updateUserSuccess.value = true
            } else {
                updateUserSuccess.value = false
            }
        }, error = {
            updateUserSuccess.value = false
        })
    }


    //获取用户
    fun getUserInfo() {
        // Any response that does not fail becomes the current user in both SPHolder and
        // ApplicationImp. Unlike updateUserInfo, the newUser flag is not carried over.
        startLaunch(block = {
            val rsp = repo.getUserInfo()
            SPHolder.user = rsp
            ApplicationImp.userInfo = rsp
            getUserSuccess.value = true
        }, error = {
            Log.i("UserViewModel", "getUserInfo: ${it.message}")
            getUserSuccess.value = false
        })
    }

    //注销
    fun unregister() {
        startLaunch(block = {
            val rsp = repo.unregister()
            if (rsp.message.isNullOrEmpty()){
                unregisterSuccess.value = false
            }
            else{
                unregisterSuccess.value = true
            }

        }, error = {
            unregisterSuccess.value = false
        })
    }

    //删除手机号
    fun delPhoneNumber() {
        // As with sendPhoneCode, only failure sets false. The stored user's phone number is not
        // changed here.
        startLaunch(block = {
            val rsp = repo.delPhoneNumber()
            delPhoneNumberSuccess.value  = true
        }, error = {
            delPhoneNumberSuccess.value = false
        })
    }

}
