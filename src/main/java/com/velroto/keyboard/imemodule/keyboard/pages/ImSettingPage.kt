/*
 * Decides whether to show the layout-choice panel and stores the nine-key or full-key choice.
 * initPage shows settingLayout only once, setting the flag before it returns; otherwise it hides
 * the panel and reports the home page for the stored type. onCreate copies SPHolder.keyboardType
 * onto the two buttons. Each button stores its type, hides the panel, ends the error-page report,
 * calls service.initView and logs the layout.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.imemodule.utils.setOnSingleClickListener
import com.velroto.repo.SPHolder
import com.velroto.report.ReportManager

class ImSettingPage(private val service: ImService, private val binding: LayoutImMainBinding) {

    fun initPage() {
        // The flag is set before the panel appears, so the next call hides the panel even if no
        // layout was picked; a guideStatus of 1 always skips the panel.
        if (!SPHolder.keyboardTypeSelected && ImService.guideStatus != 1) {
            SPHolder.keyboardTypeSelected = true
            binding.settingLayout.visibility = View.VISIBLE
            ReportManager.onPageStart("keyboard_error_no_type_selected_page")
            return
        } else {
            binding.settingLayout.visibility = View.GONE
            if (SPHolder.keyboardType == 1) {
                ReportManager.onPageStart("keyboard_home_page_ninekey")
            } else {
                ReportManager.onPageStart("keyboard_home_page_fullkey")
            }
        }
    }

    fun onCreate() {
        // Any stored value other than 1 or 2 leaves both buttons' selected state as the layout set
        // it.
        if (SPHolder.keyboardType == 1) {
            binding.keyboardType9.isSelected = true
            binding.keyboardTypeAll.isSelected = false
        } else if (SPHolder.keyboardType == 2) {
            binding.keyboardType9.isSelected = false
            binding.keyboardTypeAll.isSelected = true
        }

        // Type 1 is reported as nine_key and type 2 as full_key; initView runs after the type is
        // stored so the rebuilt view reads the new value.
        binding.keyboardType9.setOnSingleClickListener(true) {
            binding.keyboardType9.isSelected = true
            binding.keyboardTypeAll.isSelected = false
            SPHolder.keyboardType = 1
            binding.settingLayout.visibility = View.GONE
            ReportManager.onPageEnd("keyboard_error_no_type_selected_page")
            service.initView()
            val params = hashMapOf<String, Any>()
            params["layout_type"] = "nine_key"
            ReportManager.onEventObject(service.applicationContext, "click_select_keyboard_layout", params)
        }

        binding.keyboardTypeAll.setOnSingleClickListener(true) {
            binding.keyboardType9.isSelected = false
            binding.keyboardTypeAll.isSelected = true
            SPHolder.keyboardType = 2
            ReportManager.onPageEnd("keyboard_error_no_type_selected_page")
            binding.settingLayout.visibility = View.GONE
            service.initView()
            val params = hashMapOf<String, Any>()
            params["layout_type"] = "full_key"
            ReportManager.onEventObject(service.applicationContext, "click_select_keyboard_layout", params)
        }
    }


}
