/*
 * Serializable data holders for a task response: a User balance, a task list and a new-user task
 * list, plus DataX entries. Task.data is an untyped list. listWithClass turns it into a typed
 * list, either by casting it or by a fastjson round trip. getData and setData keep callers from
 * seeing null.
 */
package com.example.api_common.mode;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskMode implements Serializable {

    private User user;
    /**
     * tasks and new_user_tasks hold the same Task type and can be null when not set.
     */
    private List<Task> tasks;
    private List<Task> new_user_tasks;

    public List<Task> getNew_user_tasks() {
        return new_user_tasks;
    }

    public void setNew_user_tasks(List<Task> new_user_tasks) {
        this.new_user_tasks = new_user_tasks;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public static class Task implements Serializable{

        private int task_id;
        private String name;
        private int status;
        private String mark;
        private int type;
        private int sort;
        private int reward_coins;
        private int daily;
        /**
         * Element type is not fixed; it holds whatever the deserializer or setData put there.
         */
        private List<?> data;
        private int new_user;

        public <T> List<T> listWithClass(Class<T> claz) {
            // Null or empty data gives an immutable empty list.
            if (data == null || data.isEmpty()) {
                return Collections.emptyList(); // 返回空列表
            }
            try {
                // Only the first element is checked. On a match the same list is returned by an
                // unchecked cast, so later elements are unchecked and the caller shares the list
                // with this Task.
                if (claz.isInstance(data.get(0))) {
                    return (List<T>) data;
                }
                // Otherwise the data is serialized to JSON and parsed into claz. For example, a
                // list of maps {day:1, reward_coins:10} becomes DataX objects with day 1 and
                // reward_coins 10.
                return JSON.parseArray(JSON.toJSONString(data), claz);
            } catch (Exception e) {
                // Any conversion error is printed and falls through to an empty list.
                e.printStackTrace();
            }
            return Collections.emptyList(); // 返回空列表
        }

        public List<?> getData() {
            // The returned empty list is immutable, so callers cannot add to it.
            return data == null ? Collections.emptyList() : data; // 如果data为null，返回空列表
        }

        public void setData(List<?> data) {
            // Null is stored as a new mutable list, so the field stays non-null after any setData
            // call.
            this.data = (data == null) ? new ArrayList<>() : data;
        }

        public int getDaily() {
            return daily;
        }

        public void setDaily(int daily) {
            this.daily = daily;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNew_user() {
            return new_user;
        }

        public void setNew_user(int new_user) {
            this.new_user = new_user;
        }

        public int getReward_coins() {
            return reward_coins;
        }

        public void setReward_coins(int reward_coins) {
            this.reward_coins = reward_coins;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }



    /**
     * Each balance value comes as a raw value (cash as a string, coins as an int) plus a separate
     * text form.
     */
    public static class User implements Serializable{

        private String cash;
        private String cash_text;
        private int coins;
        private String coins_text;

        /**
         * Needed alongside the full constructor, because Java adds no default constructor once
         * another one is declared.
         */
        public User() {
        }

        public User(String cash, String cash_text, int coins, String coins_text) {
            this.cash = cash;
            this.cash_text = cash_text;
            this.coins = coins;
            this.coins_text = coins_text;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getCash_text() {
            return cash_text;
        }

        public void setCash_text(String cash_text) {
            this.cash_text = cash_text;
        }

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public String getCoins_text() {
            return coins_text;
        }

        public void setCoins_text(String coins_text) {
            this.coins_text = coins_text;
        }
    }

    /**
     * A flat holder whose field names match snake_case keys, so the fastjson round trip in
     * listWithClass can fill it.
     */
    public static class DataX implements Serializable{

        private int progress;
        private int reward_status;
        private int time_status;
        private int day;
        private String icon;
        private int reward_coins;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getReward_status() {
            return reward_status;
        }

        public void setReward_status(int reward_status) {
            this.reward_status = reward_status;
        }

        public int getTime_status() {
            return time_status;
        }

        public void setTime_status(int time_status) {
            this.time_status = time_status;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getReward_coins() {
            return reward_coins;
        }

        public void setReward_coins(int reward_coins) {
            this.reward_coins = reward_coins;
        }
    }
}
