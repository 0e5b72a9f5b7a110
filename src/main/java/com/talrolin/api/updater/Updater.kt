package com.talrolin.api.updater

interface Updater {

    /**
     * Removes the saved update data that a new check replaces (APK URL, debug flag). The download,
     * its id, MD5 and size stay, so its status reads as before, until requestDownload replaces
     * them; the tester flag stays too.
     */
    fun clearEverything()

    fun setUserTester(isTester: Boolean)

    fun isUserTester(): Boolean

    fun saveMD5(md5: String)

    fun saveUrlApk(url: String)

    fun saveDebugDownload(debug: Boolean)

    fun saveDownloadSize(size: Long)

    /**
     * One of DownloadManager.STATUS_*, or -1 when there is no download. A finished download whose
     * MD5 does not match the saved one reads as STATUS_FAILED.
     */
    fun getDownloadStatus(): Int

    fun requestDownload()

    fun startInstallation()

    fun addDownloadListener(listener: DownloadListener)

    fun removeDownloadListener(listener: DownloadListener)

    interface DownloadListener {

        fun downloadStarted()

        fun downloadSuccessfully()

        fun downloadFailed()

        fun downloadProgress(progressPercent: Int)

    }

}
