/*
 * Holds one port, the same value as WININ_PR_PORT_PRO in CommonConstants.
 */
package com.talrolin

object ClientConstants {
    const val WWW_PORT       =    5181;
}
