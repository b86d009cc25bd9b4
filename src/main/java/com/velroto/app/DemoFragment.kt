/*
 * Fragment that only inflates FragmentDemoBinding and returns its root.
 */
package com.velroto.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velroto.app.databinding.FragmentDemoBinding

class DemoFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // false, because the fragment manager attaches the returned view to container itself.
        return FragmentDemoBinding.inflate(inflater, container,false).root
    }
}
