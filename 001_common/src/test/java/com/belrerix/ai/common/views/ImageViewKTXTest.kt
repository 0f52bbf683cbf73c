/*
 * Checks the ImageView extensions that load through Glide: the url loaders with their placeholder,
 * the load callback, GIF playback and loop count, vectors, and grey scale. Images come over real
 * HTTP from a MockWebServer, so Glide works on its own threads. The tests therefore poll with
 * waitFor until the request kept in the view's Glide tag reports its state. Glide is torn down
 * after each test, so nothing from one load carries into the next test.
 */
package com.belrerix.ai.common.views

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.VectorDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.belrerix.ai.common.common.androidext.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.Request
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit.MILLISECONDS
import javax.imageio.ImageIO
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Serves, 200 ms late, a 24 x 24 PNG and GIF that it draws itself; the ImageView is 100 x 100. */
@RunWith(RobolectricTestRunner::class)
class ImageViewKTXTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // The text after the first dot picks the format; any other path, such as /missing.jpg,
            // gets a 404.
            override fun dispatch(request: RecordedRequest) = when (val format = request.path!!.substringAfter(".")) {
                "png", "gif" -> MockResponse().setBody(Buffer().write(image(format))).setHeadersDelay(200, MILLISECONDS)
                else -> MockResponse().setResponseCode(404)
            }
        }
    }
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * The fixed 100 x 100 layout gives Glide a target size, so a 24 x 24 image ends up with an
     * intrinsic width of 100.
     */
    private val image = ImageView(activity).also { activity.setContentView(it, ViewGroup.LayoutParams(100, 100)) }

    private fun image(format: String) = ByteArrayOutputStream().also {
        // Only the format and the size of this image matter to the tests.
        ImageIO.write(BufferedImage(24, 24, BufferedImage.TYPE_BYTE_INDEXED), format, it)
    }.toByteArray()

    private fun url(path: String) = server.url(path).toString()

    /**
     * Glide keeps the view's current request under this tag; the value is null before any load.
     */
    private fun request() = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request?

    /** Glide loads off the main thread and hands the result to the main looper. */
    private fun waitFor(done: () -> Boolean) {
        // Ten seconds is far above the 200 ms delay, so a timeout means the load never settled.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // idle runs what Glide has posted to the main looper, and the sleep gives its threads
            // time to move on.
            Thread.sleep(20)
        }
    }

    /**
     * Robolectric's drawable shadow remembers the resource the drawable was made from, which tells
     * the placeholder apart from a loaded image.
     */
    private fun placeholderShows() = shadowOf(image.drawable).createdFromResId == R.drawable.new_placeholder

    @After
    fun tearDown() {
        // Glide.tearDown drops the Glide singleton along with its caches, so the next test starts
        // from a fresh one.
        Glide.tearDown()
        server.shutdown()
    }

    @Test
    fun `each url loader fills the view, the placeholder showing meanwhile`() {
        // Each loader gets its own path, so Glide's cache cannot answer from an earlier load, and
        // the placeholder appears each time.
        listOf<ImageView.(String) -> Unit>(
            ImageView::setUrl, ImageView::setUrlCorners, ImageView::setUrlCircle, ImageView::setThumbnail
        ).forEachIndexed { index, load ->
            image.load(url("/$index.png"))
            // One idle runs the start of the load while the server still holds back the response,
            // so the placeholder is the drawable at this point.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(placeholderShows())
            waitFor { request()?.isComplete == true }
            assertEquals(100, image.drawable.intrinsicWidth)
            // Clearing the view ends its request before the next loader uses the same view.
            Glide.with(activity).clear(image)
        }
        image.setThumbnailCircle(url("/image.png"))
        waitFor { request()?.isComplete == true }
        assertEquals(100, image.drawable.intrinsicWidth)
    }

    @Test
    fun `the callback runs once the image has loaded, not on failure`() {
        var calls = 0
        image.setUrlCallback(url("/missing.jpg")) { calls++ }
        // A failed request never completes, so the wait is for the server to have seen the one
        // request and for the request to stop running.
        waitFor { server.requestCount == 1 && request()?.isRunning == false }
        assertEquals(0, calls)
        image.setUrlCallback(url("/image.png")) { calls++ }
        waitFor { request()?.isComplete == true }
        assertEquals(1, calls)
    }

    @Test
    fun `gifs play from a url before a resource, and with a loop count`() {
        // A server request count of 1 shows that the url was fetched.
        image.setGif(R.drawable.new_placeholder, url("/image.gif"))
        waitFor { request()?.isComplete == true }
        assertTrue(image.drawable is GifDrawable)
        assertEquals(1, server.requestCount)
        // Without a url the resource is played, so the server count stays at 1.
        image.setGif(R.drawable.new_placeholder)
        waitFor { request()?.isComplete == true }
        assertTrue(image.drawable is GifDrawable)
        assertEquals(1, server.requestCount)
        image.setGifLoop(R.drawable.new_placeholder, 3)
        waitFor { request()?.isComplete == true }
        // maxLoopCount is private in GifDrawable, so reflection reads the count that setGifLoop
        // set.
        val loops = GifDrawable::class.java.getDeclaredField("maxLoopCount").apply { isAccessible = true }
        assertEquals(3, loops.getInt(image.drawable))
    }

    @Test
    fun `vectors show, and grey scale turns colour off and on`() {
        image.setImageVector(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        assertTrue(image.drawable is VectorDrawable)
        listOf(false to 0f, true to 1f).forEach { (mode, saturation) ->
            image.setGrayScale(mode)
            val shown = ColorMatrix().also { (image.colorFilter as ColorMatrixColorFilter).getColorMatrix(it) }
            // The whole 4 x 5 colour matrix is compared with no tolerance, so the filter must
            // match a setSaturation matrix exactly.
            assertArrayEquals(ColorMatrix().apply { setSaturation(saturation) }.array, shown.array, 0f)
        }
    }
}
