/*
 * Sealed set of error outcomes; toCustomExceptions builds the exception-carrying cases, while
 * NetworkConnection, CustomError and RepositoryError are not produced by it.
 */
package com.belrerix.ai.common.network

sealed class Failure {
    class HttpError(val exception: Exception) : Failure()
    class HttpErrorUnauthorized(val exception: Exception) : Failure()
    class HttpErrorBadRequest(val exception: Exception) : Failure()
    class HttpErrorNotFound(val exception: Exception) : Failure()
    class HttpErrorForbidden(val exception: Exception) : Failure()
    class HttpErrorInternalServerError(val exception: Exception) : Failure()
    class RoomSqlError(val exception: Exception) : Failure()
    class GenericError(val exception: Exception) : Failure()

    object NetworkConnection : Failure()
    object CustomError : Failure()
    /**
     * The payload is private, so nothing outside the class can read it back.
     */
    class RepositoryError<T>(private val t: T) : Failure()
}
