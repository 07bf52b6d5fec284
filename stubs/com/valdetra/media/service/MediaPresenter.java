// Stands for the media library's client: binds the media app's service and relays its player to the launcher's views and listeners.
package com.valdetra.media.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.valdetra.media.entities.MediaSource;
import com.valdetra.media.entities.RadioSource;
import com.valdetra.media.player.IPlayer;
import com.valdetra.media.player.LocalPlayer;
import com.valdetra.media.player.PlayMode;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Binds on construction (with the application context) to the service class it is given, in the
 * package com.valdetra.media. Listeners are kept across binding, registered at most once each, and
 * called on the main thread; a listener registered while bound gets the current state at once.
 * Without the service nothing is bound, playing or reported, and the views do nothing.
 */
public class MediaPresenter {
    public static final String SERVICE_PACKAGE = "com.valdetra.media";
    private static final long PROGRESS_INTERVAL_MS = 500;

    public interface OnPlayStateChangedListener {
        void onChanged(boolean isPlaying, MediaSource song);
    }

    public interface OnPlayModeChangedListener {
        void onChanged(PlayMode mode);
    }

    /** Progress and duration in milliseconds. */
    public interface OnPlayProgressChangedListener {
        void onChanged(int progress, int duration);
    }

    public interface OnConnectionStateChangeListener {
        void onConnectionStateChanged(boolean connected);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<OnPlayStateChangedListener> stateListeners = new CopyOnWriteArraySet<>();
    private final Set<OnPlayModeChangedListener> modeListeners = new CopyOnWriteArraySet<>();
    private final Set<OnPlayProgressChangedListener> progressListeners = new CopyOnWriteArraySet<>();
    private final Set<OnConnectionStateChangeListener> connectionListeners = new CopyOnWriteArraySet<>();
    private final Set<IPlayer.OnlineCallback> onlineCallbacks = new CopyOnWriteArraySet<>();
    private LocalPlayer player;
    private boolean bindRequested;
    private boolean progressEnabled;

    public MediaPresenter(Context context, String serviceClassName) {
        this(context, serviceClassName, null, null, null);
    }

    /** The three views become play-pause, next and previous buttons; their images are left alone. */
    public MediaPresenter(Context context, String serviceClassName, View play, View next, View prev) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        if (play != null) play.setOnClickListener(v -> { if (player != null) player.playPause(); });
        if (next != null) next.setOnClickListener(v -> { if (player != null) player.next(); });
        if (prev != null) prev.setOnClickListener(v -> { if (player != null) player.prev(); });
        try {
            bindRequested = this.context.bindService(new Intent().setClassName(SERVICE_PACKAGE, serviceClassName),
                    connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bindRequested = false;
        }
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (!(service instanceof LocalPlayer.PlayerBinder)) return;
            player = ((LocalPlayer.PlayerBinder) service).getPlayer();
            player.addListener(playerListener);
            for (OnConnectionStateChangeListener l : connectionListeners) l.onConnectionStateChanged(true);
            notifyMode();
            notifyState();
            restartProgress();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (player == null) return;
            disconnect();
            for (OnConnectionStateChangeListener l : connectionListeners) l.onConnectionStateChanged(false);
        }
    };

    private final LocalPlayer.Listener playerListener = new LocalPlayer.Listener() {
        @Override
        public void onStateChanged() {
            onMain(MediaPresenter.this::notifyState);
        }

        @Override
        public void onModeChanged() {
            onMain(MediaPresenter.this::notifyMode);
        }

        @Override
        public void onOnlineChanged() {
            onMain(() -> {
                MediaSource song = getPlayingSong();
                RadioSource source = song instanceof RadioSource ? (RadioSource) song : null;
                for (IPlayer.OnlineCallback c : onlineCallbacks) c.onlineChanged(source, getOnlineState());
            });
        }
    };

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player == null || !progressEnabled) return;
            for (OnPlayProgressChangedListener l : progressListeners) l.onChanged(player.getProgress(), player.getDuration());
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private void notifyState() {
        for (OnPlayStateChangedListener l : stateListeners) l.onChanged(isPlaying(), getPlayingSong());
    }

    private void notifyMode() {
        LocalPlayer p = player;
        if (p != null) for (OnPlayModeChangedListener l : modeListeners) l.onChanged(p.getMode());
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else handler.post(r);
    }

    private void restartProgress() {
        handler.removeCallbacks(progressTick);
        onMain(progressTick);
    }

    private void disconnect() {
        if (player != null) player.removeListener(playerListener);
        player = null;
        handler.removeCallbacks(progressTick);
    }

    public boolean isBound() {
        return player != null;
    }

    public void unbind() {
        disconnect();
        if (!bindRequested) return;
        bindRequested = false;
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException ignored) {
            // not bound any more
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public MediaSource getPlayingSong() {
        return player == null ? null : player.getPlayingSong();
    }

    /** 0 stopped or paused, 1 loading the stream, 2 playing. */
    public int getOnlineState() {
        return player == null ? 0 : player.getOnlineState();
    }

    public void nextPlayMode() {
        if (player != null) player.nextPlayMode();
    }

    public void seekTo(int ms) {
        if (player == null) return;
        player.seekTo(ms);
        restartProgress();
    }

    /** Progress is reported every half second while enabled. */
    public void enablePlayProgress(boolean enable) {
        progressEnabled = enable;
        restartProgress();
    }

    /** Plays list [listId] (1 play list, 2 all audios, 3 favourites, 8 online radio) from item [id]. */
    public void playPlayListWithId(int listId, long id) {
        if (player != null) player.playPlayListWithId(listId, id);
    }

    public void registerOnPlayStateChangedListener(OnPlayStateChangedListener l) {
        if (stateListeners.add(l) && player != null) l.onChanged(isPlaying(), getPlayingSong());
    }

    public void unregisterOnPlayStateChangedListener(OnPlayStateChangedListener l) {
        stateListeners.remove(l);
    }

    public void registerOnPlayModeChangedListener(OnPlayModeChangedListener l) {
        if (modeListeners.add(l) && player != null) l.onChanged(player.getMode());
    }

    public void unregisterOnPlayModeChangedListener(OnPlayModeChangedListener l) {
        modeListeners.remove(l);
    }

    public void registerOnPlayProgressChangedListener(OnPlayProgressChangedListener l) {
        progressListeners.add(l);
    }

    public void unregisterOnPlayProgressChangedListener(OnPlayProgressChangedListener l) {
        progressListeners.remove(l);
    }

    public void registerOnConnectionStateChangeListener(OnConnectionStateChangeListener l) {
        if (connectionListeners.add(l) && player != null) l.onConnectionStateChanged(true);
    }

    public void unregisterOnConnectionStateChangeListener(OnConnectionStateChangeListener l) {
        connectionListeners.remove(l);
    }

    public void registerOnlineCallback(IPlayer.OnlineCallback c) {
        onlineCallbacks.add(c);
    }

    public void unregisterOnlineCallback(IPlayer.OnlineCallback c) {
        onlineCallbacks.remove(c);
    }
}
