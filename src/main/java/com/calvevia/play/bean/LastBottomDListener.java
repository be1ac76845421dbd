/*
 * A two-method callback; implementers react when close() or open() is invoked.
 */
package com.calvevia.play.bean;

public interface LastBottomDListener {
    /*****
     * 关闭窗口
     */
    void close();

    void open();
}
