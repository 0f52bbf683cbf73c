/*
 * Maps a caught exception onto a Failure: Retrofit HTTP errors are split by status code, SQLite
 * errors become RoomSqlError, and everything else becomes GenericError.
 */
package com.belrerix.ai.common.network

import android.database.sqlite.SQLiteException
import retrofit2.HttpException

fun Exception.toCustomExceptions() : Failure {
    return when (this) {
        is HttpException -> {
            // Only 400, 401, 403, 404 and 500 get their own case, so a 502 falls through to the
            // plain HttpError.
            when (code()) {
                400 -> Failure.HttpErrorBadRequest(this)
                401 -> Failure.HttpErrorUnauthorized(this)
                403 -> Failure.HttpErrorForbidden(this)
                404 -> Failure.HttpErrorNotFound(this)
                500 -> Failure.HttpErrorInternalServerError(this)
                else -> Failure.HttpError(this)
            }
        }
        is SQLiteException -> Failure.RoomSqlError(this)
        else -> Failure.GenericError(this)
    }
}
