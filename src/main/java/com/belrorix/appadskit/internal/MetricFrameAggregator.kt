/*
 * Collects raw metric values in a RecordBuffer and turns them into a MetricFrame on demand.
 * addMetric records the time of the first value since the last completed frame and buffers the
 * value. buildFrame drains the buffer into the counter, timer and level aggregators, samples each
 * aggregate through SamplingPolicy, converts it with FrameConverter, and attaches SDK name, flavor
 * and version from AppConfig. The flushing flag and lastFlushTime are shared state between these
 * two methods.
 */
package com.belrorix.appadskit.internal

import java.util.concurrent.atomic.AtomicBoolean

internal class MetricFrameAggregator(
    private val buffer: RecordBuffer,
    private val counterAggregator: CounterAggregator,
    private val timerAggregator: RecordAggregator,
    private val levelAggregator: RecordAggregator,
    private val frameConverter: FrameConverter,
    private val samplingPolicy: SamplingPolicy,
    private val appConfig: AppConfig,
    private val versionParser: VersionParser,
    private val clock: Clock
) {
    /**
     * True from the first addMetric after a built frame until the next non-null buildFrame;
     * lastFlushTime stays -1 until a metric is added.
     */
    private val flushing = AtomicBoolean(false)
    private var lastFlushTime: Long = -1L

    fun dispatch() {
        val records = buffer.drain()
        for (record in records) {
            // A null metricKey throws here; a null metricType matches no branch, so that record is
            // dropped.
            when (record.metricKey!!.metricType) {
                MetricType.COUNTER -> counterAggregator.aggregate(record)
                MetricType.TIMER -> timerAggregator.aggregate(record)
                MetricType.LEVEL -> levelAggregator.aggregate(record)
            }
        }
    }

    fun addMetric(key: MetricKey, value: Long) {
        // Only the call that flips the flag records the time: values added at 100 and 150 give a
        // flush time of 100, while the frame timestamp is the clock at build time.
        if (flushing.compareAndSet(false, true)) {
            lastFlushTime = clock.now()
        }
        buffer.add(key, value)
    }

    fun buildFrame(): MetricFrame? {
        dispatch()

        val counters = mutableListOf<MetricSeries>()
        for (aggregate in counterAggregator.snapshot()) {
            // Sampling is decided separately for each aggregate, so a frame may hold only some of
            // them.
            if (samplingPolicy.shouldSample()) {
                counters.add(frameConverter.convert(aggregate))
            }
        }

        val timers = mutableListOf<MetricSeries>()
        for (aggregate in timerAggregator.snapshot()) {
            if (samplingPolicy.shouldSample()) {
                timers.add(frameConverter.convert(aggregate))
            }
        }

        val levels = mutableListOf<MetricSeries>()
        for (aggregate in levelAggregator.snapshot()) {
            if (samplingPolicy.shouldSample()) {
                levels.add(frameConverter.convert(aggregate))
            }
        }

        // Levels are not counted here: a build with only level aggregates returns null and leaves
        // the flag set, so lastFlushTime keeps its earlier value.
        if (counters.isEmpty() && timers.isEmpty()) {
            return null
        }

        val metricFrame = MetricFrame()
        metricFrame.counters = counters.toTypedArray()
        metricFrame.timers = timers.toTypedArray()
        metricFrame.levels = levels.toTypedArray()
        metricFrame.setVersion(5)
        metricFrame.setFlushTime(lastFlushTime)
        metricFrame.setTimestamp(clock.now())

        val sdkInfo = appConfig.sdkInfo()
        if (sdkInfo != null) {
            val sdkInfoMessage = SdkInfoMessage()
            sdkInfoMessage.setSdkName(sdkInfo.sdkName)
            sdkInfoMessage.setFlavor(sdkInfo.flavor)

            // A null SDK version throws; an unparseable one leaves the version message out while
            // the name and flavor are still set.
            val version = versionParser.parseVersion(sdkInfo.version!!)
            if (version != null) {
                val versionMessage = VersionMessage()
                versionMessage.setMajor(version.major)
                versionMessage.setMinor(version.minor)
                // Patch and build are set only when the version string had a third or fourth part.
                version.patch?.let { versionMessage.setPatch(it) }
                version.build?.let { versionMessage.setBuild(it) }
                sdkInfoMessage.version = versionMessage
            }
            metricFrame.sdkInfo = sdkInfoMessage
        }

        flushing.set(false)
        return metricFrame
    }
}
