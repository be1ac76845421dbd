/*
 * Keeps one shared pool of TxxPlayer instances for video cells. getPlayer hands out a pooled
 * player or builds a new one on the application context. releasePlayer resets the rate, stops the
 * player and queues it again, and releaseAll destroys and empties the pool. All three methods are
 * synchronized on the singleton, so cells on different threads cannot take the same pooled player.
 */
package com.calvevia.play.ui.playvideo.playview;

import com.calvevia.play.base.BaseApplication;

import java.util.LinkedList;

import timber.log.Timber;

public class PlayManager {

    private static PlayManager instance;

    /**
     * First-in, first-out queue with no size limit: released players join the tail and getPlayer
     * takes from the head. Releasing the same player twice puts it in the queue twice.
     */
    private final LinkedList<TxxPlayer> playerPool = new LinkedList<>();

    private PlayManager() {

    }

    /**
     * Lazy singleton, created on the first call and guarded by the class lock.
     */
    public static synchronized PlayManager getInstance() {
        if (null == instance) {
            instance = new PlayManager();
        }
        return instance;
    }

    public synchronized TxxPlayer getPlayer() {
        TxxPlayer player = null;
        if (!playerPool.isEmpty()) {
            player = playerPool.poll();
            if (player != null) {
                Timber.d("getPlayer: 从对象池获取 playerId %s siz = %s", player.getPlayerId(), playerPool.size());
                return player;
            } else {
                player = new TxxPlayer(BaseApplication.getContext());
                Timber.d("getPlayer: 创建新播放器 playerId %d   siz = %s", player.getPlayerId(), playerPool.size());
                return player;
            }
        } else {
            player = new TxxPlayer(BaseApplication.getContext());
            Timber.d("getPlayer: 创建新播放器 playerId %d  siz = %s", player.getPlayerId(), playerPool.size());
        }
        return player;
    }

    public synchronized void releasePlayer(TxxPlayer player) {
        if (player != null) {
            Timber.d("releasePlayer: 释放播放器到对象池 playerId %d siz = %s", player.getPlayerId(), playerPool.size());
            //player 恢复初始值
            player.setRate(1f);
            // player 停止播放
            player.onDestroy(true);
            playerPool.offer(player);
        }
    }

    /**
     * Destroys only the players sitting in the pool; players that views have borrowed and not yet
     * released are untouched.
     */
    public synchronized void releaseAll() {
        while (!playerPool.isEmpty()) {
            TxxPlayer player = playerPool.poll();
            if (player != null) {
                player.onDestroy(true);
            }
        }
        Timber.d("releaseAll: 已释放所有播放器资源");
    }

}
