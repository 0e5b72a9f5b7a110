/*
 * Exposes a MainPresenter to code that holds only this interface.
 */
package com.framework

import com.talrolin.api.updater.MainPresenter

interface MainPresenterProvider {
    fun getMainPresenter(): MainPresenter
}
