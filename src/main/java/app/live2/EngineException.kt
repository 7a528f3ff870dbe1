/*
 * Carries SDK errors: a null code becomes 6017, a null message empty.
 */
package app.live2

class EngineException(code: Int?, message: String?) : Exception(message ?: "") {
    val code = code ?: 6017
    val errorMessage = message ?: ""
}
