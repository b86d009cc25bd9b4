/*
 * Exposes screen state as LiveData fields, each filled by a method that passes a success block and
 * an error block to the inherited startLaunch and calls MainRepo inside the success block. Every
 * error block writes a fallback value to the same field, such as null, an empty list, false or a
 * negative code, except editStyle's, which only prints the stack trace. Target methods also share
 * state through SPHolder: the cached target list and the current person and group targets are
 * rewritten after list, delete and update calls succeed.
 */
package com.velroto.app.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.velroto.app.repo.MainRepo
import com.velroto.base.BaseException
import com.velroto.base.vm.BaseViewModel
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.ConfigStyleBean
import com.velroto.repo.entity.GridItem
import com.velroto.repo.entity.HeaderResponseEntity
import com.velroto.repo.entity.MemoryEntity
import com.velroto.repo.entity.TargetEntity

class MainViewModel : BaseViewModel() {

    /**
     * Created on first access and then reused by every method below.
     */
    val repo by lazy {
        MainRepo()
    }

    val configStyle = MutableLiveData<ConfigStyleBean?>()

    /**
     * A failure posts null, so observers receive a value in both cases and can tell a failed load
     * from a loaded style.
     */
    fun getAllConfigStyle() {
        startLaunch(block = {
            configStyle.value = repo.getConfigStyle()
        }, error = {
            Log.i("getConfigStyle", "getConfigStyle error: ${it.message}")
            configStyle.value = null
        })
    }

    val favoriteStyle = MutableLiveData<List<GridItem>?>()

    /**
     * A failure posts an empty list rather than null.
     */
    fun getFavoriteStyle_2() {
        startLaunch(block = {
            favoriteStyle.value = repo.getFavoriteStyle() as MutableList<GridItem>
        }, error = {
            Log.i("getConfigStyle", "getConfigStyle error: ${it.message}")
            favoriteStyle.value = mutableListOf()
        })
    }

    /**
     * Holds 1 after a successful add and 2 after a successful remove. A failure posts nothing, so
     * observers see no change.
     */
    val favoriteStatus = MutableLiveData<Int>()

    /**
     * The whole id array goes to a single add or remove call, chosen by isSelect.
     */
    fun editStyle(id: IntArray, isSelect: Boolean) {
        startLaunch(block = {
            if (isSelect) {
                repo.addFavorite(id)
            } else {
                repo.removeFavorite(id)
            }
            favoriteStatus.value = if (isSelect) 1 else 2
        }, error = {
            it.printStackTrace()
        })
    }

    /**
     * True once removeFavorite returns, and false if it fails.
     */
    val removeFavoriteSuccess = MutableLiveData<Boolean>()

    fun removeFavorites(ids: IntArray) {
        startLaunch(block = {
            repo.removeFavorite(ids)
            removeFavoriteSuccess.value = true
        }, error = {
            removeFavoriteSuccess.value = false
        })
    }

    /**
     * Filled only by getTargetHeaders, which posts a list and never null.
     */
    val header = MutableLiveData<List<HeaderResponseEntity.HeaderEntity>?>()

    val targets = MutableLiveData<List<TargetEntity>?>()
    /**
     * A copy of the result is cached in SPHolder before it is posted. A failure clears the cache
     * and posts an empty list, so SPHolder and targets stay in step.
     */
    fun getTargetList() {
        startLaunch(block = {
            val list = repo.getTargetList()
            SPHolder.cacheTargetList = list.toMutableList()
            targets.value = list
        }, error = {
            SPHolder.cacheTargetList = mutableListOf()
            targets.value = mutableListOf()
        })
    }

    /**
     * A null avatars field and a failed call both post an empty list.
     */
    fun getTargetHeaders() {
        startLaunch(block = {
            val header_list = repo.getTargetHeaders().data.avatars
            header.value = header_list ?: mutableListOf()
        }, error = {
            header.value = mutableListOf()
        })
    }

    /**
     * 0 means created. -1 means a BaseException with code 400, and -2 means any other failure.
     */
    val postTargetStatus = MutableLiveData<Int>()
    /**
     * Set only on success, and only when profile_type is exactly "Person". Any other value,
     * including "person", stores the entity in postGroupTarget instead.
     */
    var postPersonTarget: TargetEntity? = null
    var postGroupTarget: TargetEntity? = null
    fun postTarget(
        target_name: String,
        target_platform: List<String>? = null,
        profile_type: String,
        profile_avatar_url: String? = null,
        profile_user_notes: String? = null,
        person_gender: String? = null,
        person_birth_year: Int? = null,
        person_birth_month_day: String? = null,
        person_mbti_type: String? = null,
        group_purpose: String? = null,
        group_rules: String? = null,
        forcecreate: Boolean = false
    ) {
        startLaunch(block = {
            val entity = repo.postTarget(
                target_name,
                target_platform,
                profile_type,
                profile_avatar_url,
                profile_user_notes,
                person_gender,
                person_birth_year,
                person_birth_month_day,
                person_mbti_type,
                group_purpose,
                group_rules,
                forcecreate
            )
            if (profile_type == "Person") {
                postPersonTarget = entity
            } else {
                postGroupTarget = entity
            }
            postTargetStatus.value = 0
        }, error = {
            it.printStackTrace()
            // A server code of 400 reports -1, any other failure reports -2
            if (it is BaseException) {
                if (it.code == 400) {
                    postTargetStatus.value = -1
                } else {
                    Log.i("MainViewModel", "MainViewModel error ${it.message}")
                    postTargetStatus.value = -2
                }
            } else {
                postTargetStatus.value = -2
            }

        })
    }

    /**
     * Posts null when the AI data cannot be fetched.
     */
    var memoryEntity = MutableLiveData<MemoryEntity?>()

    fun getTargetAI(target_id: Int) {
        startLaunch(block = {
            val mem = repo.getTargetAi(target_id)
            memoryEntity.value = mem
        }, error = {
            it.printStackTrace()
            memoryEntity.value = null
        })
    }

    val deleteTargetSuccess = MutableLiveData<Boolean?>()
    /**
     * SPHolder is changed only after the repo delete returns. The two checks are independent, so a
     * target id that matches both current targets clears both. A failed delete leaves SPHolder as
     * it was.
     */
    fun deleteTarget(target_id: Int) {
        startLaunch(block = {
            repo.deleteTarget(target_id)
            if (SPHolder.currentPersonTarget?.target_id == target_id) {
                SPHolder.currentPersonTarget = null
            }
            if (SPHolder.currentGroupTarget?.target_id == target_id) {
                SPHolder.currentGroupTarget = null
            }
            deleteTargetSuccess.value = true
        }, error = {
            it.printStackTrace()
            deleteTargetSuccess.value = false
        })
    }


    val updateTargetSuccess = MutableLiveData<Boolean?>()
    /**
     * Replaces a cached current target with the entity the repo returns when its id matches
     * target_id. Because of the else-if, the group target is checked only when the person target
     * does not match. For example, with person id 5 and group id 5, updating 5 replaces only the
     * person target.
     */
    fun updateTarget(
        target_id: Int,
        target_name: String,
        target_platform: List<String>? = null,
        profile_type: String,
        profile_avatar_url: String? = null,
        profile_user_notes: String? = null,
        person_gender: String? = null,
        person_birth_year: Int? = null,
        person_birth_month_day: String? = null,
        person_mbti_type: String? = null,
        group_purpose: String? = null,
        group_rules: String? = null,
        forcecreate: Boolean = false
    ) {
        startLaunch(block = {
            val entity = repo.updateTarget(
                target_id,
                target_name,
                target_platform,
                profile_type,
                profile_avatar_url,
                profile_user_notes,
                person_gender,
                person_birth_year,
                person_birth_month_day,
                person_mbti_type,
                group_purpose,
                group_rules,
                forcecreate
            )
            if (SPHolder.currentPersonTarget?.target_id == target_id) {
                if (SPHolder.currentPersonTarget != null) {
                    SPHolder.currentPersonTarget?.let { target ->
                        SPHolder.currentPersonTarget = entity
                    }
                }
            } else if (SPHolder.currentGroupTarget?.target_id == target_id) {
                if (SPHolder.currentGroupTarget != null) {
                    SPHolder.currentGroupTarget?.let { target ->
                        SPHolder.currentGroupTarget = entity
                    }
                }
            }

            updateTargetSuccess.value = true
        }, error = {
            it.printStackTrace()
            updateTargetSuccess.value = false
        })
    }

}
