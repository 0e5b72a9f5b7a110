package com.framework

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SchedulerProviderDefault @Inject constructor() : SchedulerProvider {

    override fun ui(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    /**
     * Network calls go to the I/O pool, which grows with the number of blocking calls.
     */
    override fun network(): Scheduler {
        return Schedulers.io()
    }

    /**
     * Each worker gets a fresh thread.
     */
    override fun newThread(): Scheduler {
        return Schedulers.newThread()
    }

}
