// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): a drama: id, title, number of
// episodes and the episode to start at (1-based).
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;
    public int total;
    public int index = 1;
}
