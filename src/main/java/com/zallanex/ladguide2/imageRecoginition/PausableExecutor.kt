package com.zallanex.ladguide2.imageRecoginition

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A single-thread executor that can be paused: while paused, each task waits before it runs until
 * resume is called. Tasks run one at a time in the order given. After shutdown, waiting and queued
 * tasks are dropped.
 */
class PausableExecutor : Executor {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val pauseLock = ReentrantLock()
    private val unpaused = pauseLock.newCondition()
    private var isPaused = false

    override fun execute(command: Runnable) {
        executor.execute {
            pauseLock.withLock {
                while (isPaused && !executor.isShutdown) unpaused.await()
            }
            if (!executor.isShutdown) command.run()
        }
    }

    fun pause() {
        pauseLock.withLock { isPaused = true }
    }

    fun resume() {
        pauseLock.withLock {
            isPaused = false
            unpaused.signalAll()
        }
    }

    fun shutdown() {
        executor.shutdown()
        // Wakes a task that waits for resume, so the thread can end.
        pauseLock.withLock { unpaused.signalAll() }
    }
}
