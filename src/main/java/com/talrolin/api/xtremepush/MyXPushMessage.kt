/*
 * Pairs an XtremePush Message with its id and a flag recording whether it was sent to the web
 * view.
 */
package com.talrolin.api.xtremepush

import ie.imobile.extremepush.api.model.Message

internal data class MyXPushMessage(val id: String, val xpMessage: Message, var delivered: Boolean)
