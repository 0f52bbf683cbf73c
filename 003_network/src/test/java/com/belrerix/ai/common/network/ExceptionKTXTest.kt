/*
 * Checks that toCustomExceptions turns each exception into its Failure type. HTTP errors are
 * mapped by status code, a SQLite error becomes the Room failure, and any other exception becomes
 * the generic failure. Only the class of each result is compared.
 */
package com.belrerix.ai.common.network

import android.database.sqlite.SQLiteException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ExceptionKTXTest {

    /**
     * The error body is empty, so the cases differ only in their status code.
     */
    private fun http(code: Int) = HttpException(Response.error<Unit>(code, "".toResponseBody()))

    @Test
    fun `each exception becomes its failure`() {
        mapOf(
            http(400) to Failure.HttpErrorBadRequest::class,
            http(401) to Failure.HttpErrorUnauthorized::class,
            http(403) to Failure.HttpErrorForbidden::class,
            http(404) to Failure.HttpErrorNotFound::class,
            http(500) to Failure.HttpErrorInternalServerError::class,
            http(502) to Failure.HttpError::class,
            SQLiteException() to Failure.RoomSqlError::class,
            IllegalStateException() to Failure.GenericError::class
        ).forEach { (exception, failure) -> assertEquals(failure, exception.toCustomExceptions()::class) }
    }
}
