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
     * Network calls go to the computation pool, which has about one thread per CPU core.
     */
    override fun network(): Scheduler {
        return Schedulers.computation()
    }

    /**
     * Each worker gets a fresh thread.
     */
    override fun newThread(): Scheduler {
        return Schedulers.newThread()
    }

}
