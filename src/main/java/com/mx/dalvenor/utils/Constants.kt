/*
 * Holds one global strict-mode flag that other code reads through isStrictMode.
 */
package com.mx.dalvenor.utils

class Constants {
    companion object {
        /** Set by the app; off by default. */
        var strictMode = false

        fun isStrictMode(): Boolean = strictMode
    }
}
