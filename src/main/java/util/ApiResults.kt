package util

import api.ApiResult

fun ApiResult<*>.isSuccess() = this is ApiResult.Success

/**
 * The data of a success, null for an error.
 */
fun <T> ApiResult<T>.unwrap(): T? = (this as? ApiResult.Success<T>)?.data
