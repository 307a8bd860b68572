/*
 * Keeps the list of attached PlayerView instances and sends each display update to all of them in
 * attach order. Subclasses change what views show only through these protected methods. Each
 * method walks the list and calls the matching PlayerView method, so an empty list makes every
 * call a no-op. MusicPlayer extends this class and feeds it from service callbacks.
 */
package com.baidu.searchbox.music.playback;

import com.baidu.searchbox.downloads.ext.DownloadState;
import com.baidu.searchbox.music.MusicPlayState;
import com.baidu.searchbox.music.PlayerView;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class PlayerStateBroadcaster implements PlayerControl {
    /**
     * Attached views, never holding null or duplicates. The list's iterator is fail-fast, so a
     * view must not attach or detach from inside one of these callbacks.
     */
    protected LinkedList<PlayerView> listeners;

    public PlayerStateBroadcaster() {
        this.listeners = new LinkedList<>();
    }

    /**
     * Ignores null and views already present, so attaching twice still gives one notification per
     * update.
     */
    protected void attachListener(PlayerView view) {
        if (view != null && !this.listeners.contains(view)) {
            this.listeners.add(view);
        }
    }

    /**
     * Removes the view if present, and ignores null.
     */
    protected void detachListener(PlayerView view) {
        if (view != null) {
            this.listeners.remove(view);
        }
    }

    protected void setPlayState(MusicPlayState state) {
        Iterator<PlayerView> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            PlayerView player = iter.next();
            player.setPlayState(state);
        }
    }

    protected void setButtonsEnabled(boolean prevEnabled, boolean nextEnabled) {
        Iterator<PlayerView> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            PlayerView player = iter.next();
            player.setNavigationEnabled(prevEnabled, nextEnabled);
        }
    }

    protected void setTitle(String name) {
        Iterator<PlayerView> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            PlayerView player = iter.next();
            player.setTitle(name);
        }
    }

    protected void setArtist(String name) {
        Iterator<PlayerView> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            PlayerView player = iter.next();
            player.setArtist(name);
        }
    }

    protected void setAlbum(String name) {
        Iterator<PlayerView> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            PlayerView player = iter.next();
            player.setAlbum(name);
        }
    }

    protected void setImage(String link) {
        Iterator<PlayerView> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            PlayerView player = iter.next();
            player.setImage(link);
        }
    }

    protected void setDuration(int duration) {
        Iterator<PlayerView> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            PlayerView player = iter.next();
            player.setDuration(duration);
        }
    }

    /**
     * MusicPlayer passes -1 as duration while the user seeks, with the position computed from the
     * seek bar.
     */
    protected void setProgress(int position, int duration) {
        Iterator<PlayerView> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            PlayerView player = iter.next();
            player.updateProgress(position, duration);
        }
    }

    /**
     * MusicPlayer sends the service's percent as given and resets it to 0 on each song change.
     */
    protected void setDownliadProgress(int percent) {
        Iterator<PlayerView> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            PlayerView player = iter.next();
            player.setDownliadProgress(percent);
        }
    }

    /**
     * mode is the number MusicPlayer receives from the service, or its cached copy during refresh.
     */
    protected void setPlayMode(int mode) {
        Iterator<PlayerView> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            PlayerView player = iter.next();
            player.setPlayMode(mode);
        }
    }

    protected void setDownloadState(DownloadState state) {
        Iterator<PlayerView> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            PlayerView player = iter.next();
            player.setDownloadState(state);
        }
    }

    protected void setDefaultUI(boolean isTts) {
        Iterator<PlayerView> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            PlayerView player = iter.next();
            player.setDefaultUI(isTts);
        }
    }
}
