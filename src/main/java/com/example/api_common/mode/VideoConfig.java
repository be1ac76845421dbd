/*
 * Mutable playback state for one video, extending ExtraObject. A new instance has sequence 1, time
 * 0, speed 1, an empty cover and title, type 0, and is unchecked. Its id and shortPlayId start at
 * 0 and eventType starts as null. VideoRepository.saveVideoTrace reads id, currentSequence and
 * currentTime to send progress.
 */
package com.example.api_common.mode;

import com.zh.base.videopager.ExtraObject;

public class VideoConfig extends ExtraObject {

    public static final String TAG = "VideoConfig";

    private long id;

    /**
     * Starts at 1, not 0, so a fresh config reports sequence 1.
     */
    private int currentSequence=1;

    private int shortPlayId;

    /**
     * Sent as the point query value when the trace is saved.
     */
    private float currentTime=0;

    /**
     * Defaults to 1f.
     */
    private float speed=1f;

    private boolean isChecked=false;

    private String coverUrl="";

    private String title="";

    /**
     * Unlike title and coverUrl, this starts as null, so callers must handle a missing value.
     */
    private String eventType;

    private int type=0;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getCurrentSequence() {
        return currentSequence;
    }

    public void setCurrentSequence(int currentSequence) {
        this.currentSequence = currentSequence;
    }

    public float getSpeed() {
        return speed;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getShortPlayId() {
        return shortPlayId;
    }

    public void setShortPlayId(int shortPlayId) {
        this.shortPlayId = shortPlayId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(float currentTime) {
        this.currentTime = currentTime;
    }
}
