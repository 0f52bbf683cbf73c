/*
 * Runs ExampleActivity end to end under Robolectric as a test with no assertions, and prints what
 * the activity shows. The network state is set in the shadow ConnectivityManager before the
 * activity is built, because onCreate checks it once. The image goes in through the intent. The
 * run then idles the main looper until Glide's request in the fragment's view stops running or 20
 * seconds pass. Finally it reads the action bar, fragment, image size and snackbar.
 */
package com.belrerix.ai.common.example

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.Request
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Runs the example with Robolectric as its host: -Dimage=<path or URL> (else the library's
 * placeholder), -Doffline=true turns the host's network off. Prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val network = shadowOf(manager)
        if (System.getProperty("offline") == "true") {
            // The offline branch clears the active network info; the online branch gives the
            // active network wifi capabilities, which NetworkHandler accepts.
            network.setActiveNetworkInfo(null)
        } else {
            val wifi = ShadowNetworkCapabilities.newInstance()
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            network.setNetworkCapabilities(manager.activeNetwork, wifi)
        }
        // An empty or missing property falls back to the placeholder GIF, found by a path relative
        // to the working directory.
        val image = System.getProperty("image").orEmpty()
            .ifEmpty { File("../002_androidext/src/main/res/drawable/new_placeholder.gif").absolutePath }
        val intent = Intent(app, ExampleActivity::class.java).putExtra(EXTRA_IMAGE, image)
        val activity = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
        // Offline, no fragment is added, so the fragment and view are null and the wait loop is
        // skipped.
        val fragment = activity.supportFragmentManager.fragments.firstOrNull()
        val view = fragment?.view as ImageView?
        val end = System.currentTimeMillis() + 20_000
        // Glide loads off the main thread and hands the image to the main looper.
        while (view != null && (view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request?)
                ?.isRunning != false && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // findViewById gives null when no snackbar was shown, and this prints as none.
        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        println("action bar showing: ${activity.supportActionBar?.isShowing}")
        println("fragment: ${fragment?.javaClass?.simpleName ?: "none"}")
        // The size comes from the drawable, so it reflects how Glide fitted the image to the 300 x
        // 300 view.
        println("image: ${view?.drawable?.run { "$intrinsicWidth x $intrinsicHeight" } ?: "none"}")
        println("snackbar: ${snackbar?.text ?: "none"}")
    }
}
