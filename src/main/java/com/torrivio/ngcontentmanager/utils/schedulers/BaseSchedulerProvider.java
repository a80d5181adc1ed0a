/*
 * Supplies schedulers, so callers can swap them, for example in tests.
 */
package com.torrivio.ngcontentmanager.utils.schedulers;

import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {

    Scheduler computation();

    Scheduler io();

    /**
     * Unlike the other two methods, this one returns an RxJava 3 Scheduler.
     */
    io.reactivex.rxjava3.core.Scheduler ui();
}
