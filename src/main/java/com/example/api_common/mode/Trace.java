/*
 * A plain Serializable bean with two int fields and their accessors; both stay 0 until set, so an
 * untouched Trace reads as sequence 0 at second 0.
 */
package com.example.api_common.mode;

/**
 * 观看记录：看到第几集、该集的进度（秒）。
 */
public class Trace implements java.io.Serializable {
    private int sequence;
    private int point;  // 秒

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
