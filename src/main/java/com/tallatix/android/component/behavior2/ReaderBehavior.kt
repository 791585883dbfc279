/*
 * Tracks whether a reading session is open and reports start and end analytics events, tagged
 * local or online from the last reader type. A session opens with readStart, which reports only
 * when no session is open. It closes at once with readEnd, or after a 30-second delay through
 * readPreEnd. A readStart during that delay disposes the timer held in disposable, so the session
 * goes on without a new start event.
 */
package com.tallatix.android.component.behavior2

import com.tallatix.android.component.behavior.AnalyticsEvents
import com.tallatix.android.component.log.core.AppLogger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 阅读页行为操作
 */
object ReaderBehavior {

    private var isReading = false // 是否在阅读
    internal var disposable: Disposable? = null
    private var currentType = 1 // 当前阅读器类型 (READER_TYPE_ONLINE)

    fun readStart(readerType: Int) {
        // The type is set before logging, so the start event and any later end event report this
        // new type.
        currentType = readerType
        disposeTimer()
        if (!isReading) {
            writeStartLog()
            isReading = true
        }
    }


    fun readPreEnd(isSpeeching: Boolean) {
        // Nothing is scheduled while speech playback is active or when no session is open.
        if (!isReading || isSpeeching) {
            return
        }
        executeReadEnd()
    }

    fun readEnd() {
        isReading = false
        disposeTimer()
        writeEndLog()
    }

    /**
     * 开始阅读日志
     */
    private fun writeStartLog() {
        AppLogger.debug("开始阅读-->阅读类型$currentType")
        when (currentType) {
            READER_TYPE_LOCAL -> {
                AnalyticsEvents.reportEventNoCallback("readtime_local_start_time")
            }
            else -> {
                AnalyticsEvents.reportEventNoCallback("readtime_online_start_time")
            }
        }
    }


    /**
     * 结束阅读日志
     */
    private fun writeEndLog() {
        AppLogger.debug("结束阅读-->阅读类型$currentType")
        when (currentType) {
            READER_TYPE_LOCAL -> {
                AnalyticsEvents.reportEventNoCallback("readtime_local_end_time")
            }
            else -> {
                AnalyticsEvents.reportEventNoCallback("readtime_online_end_time")
            }
        }
    }

    /**
     * 释放计时器
     */
    private fun disposeTimer() {
        // Only a held timer that is not yet disposed gets disposed. When disposable is null, the
        // safe call does nothing.
        if (disposable == null || !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    /**
     * 30s后结束阅读，期间重新开始阅读则取消计时
     */
    private fun executeReadEnd() {
        disposeTimer()
        Observable.timer(READ_END_DURATION, TimeUnit.SECONDS).subscribe(ReadEndObserver())
    }

    private const val READ_END_DURATION = 30L
    private const val READER_TYPE_ONLINE = 1
    private const val READER_TYPE_LOCAL = 2
}
