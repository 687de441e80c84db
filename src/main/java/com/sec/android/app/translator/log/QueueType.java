/*
 * Kinds a LogQueue can be tagged with. LogManager creates its queue as NORMAL_QUEUE.
 */
package com.sec.android.app.translator.log;

public enum QueueType {
    NORMAL_QUEUE,
    URGENT_QUEUE,
    SUMMARY_QUEUE
}
