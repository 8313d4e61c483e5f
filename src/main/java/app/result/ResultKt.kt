/*
 * Builds and unwraps Result's internal Failure, which is reachable because this file suppresses
 * visibility errors.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.result

fun createFailure(exception: kotlin.Throwable): kotlin.Any {
    return Result.Failure(exception = exception)
}

fun kotlin.Any?.throwOnFailure(): kotlin.Unit {
    if (this is Result.Failure) { throw this.exception }
}
