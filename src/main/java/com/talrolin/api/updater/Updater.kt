package com.talrolin.api.updater

interface Updater {

    /**
     * Removes the download and the saved update data; the tester flag stays.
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
