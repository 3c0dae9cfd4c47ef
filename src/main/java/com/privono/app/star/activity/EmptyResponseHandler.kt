/*
 * A response callback that accepts any NResponse and does nothing with it.
 */
package com.privono.app.star.activity

import com.privono.app.star.connection.NResponse

internal object EmptyResponseHandler : (NResponse) -> Unit {

    override fun invoke(nResponse: NResponse) {
        ignoreResponse(nResponse)
    }

    fun ignoreResponse(nResponse: NResponse) {
    }
}
