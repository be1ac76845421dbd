/*
 * Holds one short drama as it arrives from the server, plus a local select flag used while
 * editing. It and its nested Trace implement Serializable, so whole items, including their trace,
 * can be passed between screens.
 */
package com.calvevia.play.model;

import java.io.Serializable;

/**
 * 短剧列表项
 */
public class PlayletModel implements Serializable {

    private int id;
    private String title;
    private String cover;
    private String description;
    private String flags;
    private String pv;
    private String performer;
    private String[] tags;
    private String sequence;
    /**
     * Kept as an int, while the numeric-looking pv and sequence are kept as strings.
     */
    private int is_follow;
    private Trace trace;//观看记录，没有时为null

    /**
     * Not transient, so the selection state is written along with the item whenever it is
     * serialized.
     */
    private boolean select;//编辑时是否选中，本地使用

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this model.
     */
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    /**
     * This String sequence is separate from Trace.sequence, which is an int.
     */
    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public Trace getTrace() {
        return trace;
    }

    public void setTrace(Trace trace) {
        this.trace = trace;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Must be Serializable too, or serializing a PlayletModel whose trace is set would throw
     * NotSerializableException.
     */
    public static class Trace implements Serializable {

        private int sequence;//看到第几集

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }
    }
}
