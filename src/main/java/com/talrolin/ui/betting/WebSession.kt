/*
 * Three string callbacks with empty default bodies, so implementers override only some.
 */
package com.talrolin.ui.betting

interface WebSession{
    fun sessionActive(data : String) {}
    fun sessionExpired(data : String) {}
    fun sessionTokens(data : String) {}
}
