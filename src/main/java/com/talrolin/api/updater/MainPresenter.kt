package com.talrolin.api.updater

interface MainPresenter {

    fun setView(view: MainView)

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun downloadUpdate()

    fun installUpdate()

    fun checkVersionShowInfoNotAvailable()

    fun setUserIsTester(isTester: Boolean)

}
