package com.talrolin.api.facebook

import com.framework.Logger

/**
 * Facebook wrapper. The SDK cannot start without the vendor's app id and client token, which this
 * project does not have, so initialization is only logged.
 */
fun initializeFacebook() {
  Logger.d("Facebook", "initialize")
}
