/*
 * Shows an image in a fragment inside an activity built on BaseActivity, using its container,
 * fragment and failure helpers. The image's path or URL travels from the activity's intent extras,
 * as the fragment's arguments, to setUrl in the fragment's view.
 */
package com.belrerix.ai.common.example

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.belrerix.ai.common.activity.BaseActivity
import com.belrerix.ai.common.network.Failure
import com.belrerix.ai.common.network.NetworkHandler
import com.belrerix.ai.common.views.setUrl

/**
 * This is the extra key under which callers pass the image's path or URL.
 */
const val EXTRA_IMAGE = "image"
private const val IMAGE_SIZE = 300

/**
 * Online, shows the image (a path or URL) given in its intent in a fragment; offline, the
 * lost-connection failure.
 */
class ExampleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (NetworkHandler(this).isConnected()) {
            // android.R.id.content is the window's content frame, so the fragment goes in without
            // a layout of the activity's own.
            setLayoutContainer(requireViewById<View>(android.R.id.content))
            // The intent's extras become the fragment's arguments, carrying EXTRA_IMAGE.
            addFragment(ImageFragment().apply { arguments = intent.extras })
        } else {
            handleFailure(Failure.NetworkConnection)
        }
    }
}

class ImageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ImageView(requireContext()).apply {
            // The fixed size in pixels gives the image view its bounds before the load begins.
            layoutParams = ViewGroup.LayoutParams(IMAGE_SIZE, IMAGE_SIZE)
            // The !! throws if the arguments hold no EXTRA_IMAGE string.
            setUrl(requireArguments().getString(EXTRA_IMAGE)!!)
        }
}
