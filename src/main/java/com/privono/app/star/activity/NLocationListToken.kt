package com.privono.app.star.activity

import com.google.gson.reflect.TypeToken
import com.privono.app.star.model.NLocation

/**
 * Keeps List<NLocation> as a runtime Type so Gson keeps the element type.
 */
class NLocationListToken internal constructor() : TypeToken<List<NLocation>>()
