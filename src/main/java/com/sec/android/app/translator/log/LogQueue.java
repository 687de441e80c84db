/*
 * A fixed-size circular buffer of 50 log entries. LogManager pushes entries into it and LogSender
 * pops them out. push and pop are synchronized, while size and isEmpty read the count directly.
 */
package com.sec.android.app.translator.log;

public class LogQueue {

    private final int CAPACITY = 50;
    private BaseLog[] items = new BaseLog[CAPACITY];
    private QueueType type;

    /**
     * tail is the next slot to write and head is the oldest entry. Both wrap to 0 at 50.
     */
    private int tail = 0;
    private int head = 0;
    private int count = 0;

    public LogQueue(QueueType type) {
        this.type = type;
    }

    // When full, the oldest entry is overwritten
    public synchronized void push(BaseLog obj) {
            items[tail++] = obj;
            // Example: with 50 entries stored and tail and head both at 0, a push writes slot 0
            // over the oldest entry and moves head to 1, so count stays 50.
            if (CAPACITY == count) {
                head++;
            } else {
                count++;
            }

            if (tail >= CAPACITY) {
                tail = 0;
            }

            if (head >= CAPACITY) {
                head = 0;
            }
    }

    public synchronized BaseLog pop() {

        BaseLog obj = null;

        if (count != 0) {
            obj = items[head];
            // The slot is cleared so the array no longer references the popped entry.
            items[head++] = null;

            if (head >= CAPACITY) {
                head = 0;
            }

            count--;
        }

        // Returns null when the queue is empty.
        return obj;
    }

    public int size() {
        return count;
    }

    public boolean isEmpty() {
        if (count == 0) {
            return true;
        } else {
            return false;
        }
    }
}
