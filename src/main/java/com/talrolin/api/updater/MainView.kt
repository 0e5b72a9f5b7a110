package com.talrolin.api.updater

import android.content.Context

interface MainView {

    fun getContext(): Context

    fun hideUpdateInfo()

    fun showYourSystemIsUpToDate()

    fun showDownloadFailedTryAgain()

    fun showDownloadUpdateAvailable()

    fun showInstallUpdate()

    fun showProgressbarUpdater()

    fun updateProgressbarUpdater(percentage: Int)

}
