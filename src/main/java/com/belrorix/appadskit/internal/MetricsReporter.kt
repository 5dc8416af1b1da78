/*
 * Accepts counter and timer events, normalises them to lowercase MetricKeys and hands them to
 * MetricFrameAggregator. start subscribes the pipeline built from PipelineSourceFactory and,
 * through it, flush. onResponse stores each new GrapheneLiteConfig and also calls flush the first
 * time the feature is enabled. flush sets up two repeating chains, one on the counter interval and
 * one on the level interval, each registered with the shared U0 through v3.a.
 */
package com.belrorix.appadskit.internal

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class MetricsReporter(
    private val frameBuilder: MetricFrameAggregator,
    private val counterStore: CounterStore,
    private val config: AppConfig,
    private val scheduler: Schedulers,
    private val disposables: U0
) : GrapheneLite, GrapheneLiteLifecycleManager {

    private val started = AtomicBoolean(false)

    /**
     * flush can be reached from this pipeline and from onResponse independently; the started flag
     * guards only the onResponse path.
     */
    override fun start() {
        v3.a(
            buildPipeline()
                .a { flush() }
                .a(SuccessConsumer, ErrorConsumer),
            disposables
        )
    }

    override fun recordCounter(metric: MetricEvent<*>, value: Long) =
        recordMetric(metric, MetricType.COUNTER, value)

    override fun recordTimer(
        metric: MetricEvent<*>,
        value: Long
    ) = recordMetric(metric, MetricType.TIMER, value)

    private fun recordMetric(metric: MetricEvent<*>, type: MetricType, value: Long) {
        enqueue(type, metric.getPartitionName(), metric.getMetricName(), metric.getDimensions(), value)
    }

    /**
     * The same number of seconds is passed as both of the first two arguments, on the io
     * scheduler.
     */
    private fun createInterval(seconds: Long): F0<Long> =
        F0.a(seconds, seconds, TimeUnit.SECONDS, scheduler.io()).d()

    /**
     * Here config is the incoming GrapheneLiteConfig and this.config is the stored AppConfig; the
     * update happens before the enable check, so it also applies when the feature is off.
     */
    override fun onResponse(config: GrapheneLiteConfig) {
        this.config.update(config)
        if (config.enableGrapheneLite && started.compareAndSet(false, true)) {
            flush()
        }
    }

    private fun buildPipeline(): C0 {
        return R0.a(PipelineSourceFactory(this))
            .d(PipelineMapper)
            .b(scheduler.io())
            .b(PipelineErrorHandler(this))
    }

    private fun flush() {
        flushCounters()
        flushLevels()
    }

    private fun flushCounters() {
        v3.a(
            createInterval(config.counterFlushInterval())
                .a(scheduler.io())
                .a(CounterFlushFunction(this))
                .a(CounterSuccessConsumer, CounterErrorConsumer),
            disposables
        )
    }

    /**
     * Level flushing uses TimerFlushFunction and the Timer consumers but is timed by
     * levelFlushInterval.
     */
    private fun flushLevels() {
        v3.a(
            createInterval(config.levelFlushInterval())
                .a(scheduler.io())
                .a(TimerFlushFunction(this))
                .a(TimerSuccessConsumer, TimerErrorConsumer),
            disposables
        )
    }

    private fun enqueue(
        type: MetricType,
        partition: String,
        event: String,
        dimensions: List<Dimension>,
        value: Long
    ) {
        // While AppConfig reports disabled, events are discarded rather than buffered.
        if (!config.isEnabled) {
            return
        }

        val lowercasePartition = partition.lowercase()
        val lowercaseEvent = event.lowercase()
        val lowercaseDimensions = ArrayList<Dimension>()

        // Lowercasing makes keys case-insensitive: partition "Ads", event "Click" and dimension
        // ("Tier", "Gold") become "ads", "click" and ("tier", "gold"); a null dimension key or
        // value throws.
        for ((key, dimValue) in dimensions) {
            lowercaseDimensions.add(Dimension(key!!.lowercase(), dimValue!!.lowercase()))
        }

        val metricKey = MetricKey(
            metricType = type,
            partition = lowercasePartition,
            metricName = lowercaseEvent,
            dimensions = lowercaseDimensions
        )

        frameBuilder.addMetric(metricKey, value)
    }
}
