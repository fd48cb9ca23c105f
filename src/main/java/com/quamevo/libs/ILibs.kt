/*
 * Holds the result type that splash ad callbacks report to callers.
 */
package com.quamevo.libs

interface ILibs {

    /**
     * How a splash ad ended: skipped, played to its end, or none could be shown.
     */
    enum class SdkSplashResult { SKIP, OVER, FAIL }
}
