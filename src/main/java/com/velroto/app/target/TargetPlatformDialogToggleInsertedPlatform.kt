/*
 * Acts as a click handler: any view passed in is ignored, and the ImageView given at construction
 * is flipped instead.
 */
package com.velroto.app.target

import android.view.View
import android.widget.ImageView
import com.velroto.app.R

// Toggles the platform's selection state and its background
internal class TargetPlatformDialogToggleInsertedPlatform(private val ratio: ImageView) : (View) -> Unit {
    override fun invoke(view: View) {
        ratio.isSelected = !ratio.isSelected
        // Checked after the flip, so a newly selected view gets the select drawable.
        if (ratio.isSelected) {
            ratio.setBackgroundResource(R.drawable.ic_home_target_platform_select)
        } else {
            ratio.setBackgroundResource(R.drawable.ic_home_target_platform_unselect)
        }
    }
}
