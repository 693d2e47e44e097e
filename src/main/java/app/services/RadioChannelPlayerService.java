/*
 * Resumes the stream URL played last, read from the app settings, each time the service is
 * started, and stops itself when no URL is kept. Each start releases any earlier player and
 * prepares a new MediaPlayer asynchronously, which starts playing once prepared. onDestroy
 * releases the current one. The nested builder sends an intent without an action, and
 * onStartCommand never reads the intent.
 */
package app.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import app.App;
import app.utils.AppSettings;

import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;

import java.io.IOException;

/**
 * Plays radio channels' streams.
 */
public class RadioChannelPlayerService extends Service {

    @Nullable
    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The only command is the last-play resumer.
        String url = AppSettings.getLastPlayedStreamUrl(this);
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }//if

        // The earlier player is released before it is replaced, so two streams never play at once
        // and its native resources are freed.
        if (player != null)
            player.release();
        player = new MediaPlayer();
        // prepareAsync returns before the stream is ready, so playback can only start from the
        // prepared callback.
        player.setOnPreparedListener(MediaPlayer::start);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            App.newGo(RadioChannelPlayerService.class.getSimpleName()).e(e);
            stopSelf(startId);
        }//try..catch
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY;
    }//onStartCommand()

    @Override
    public void onDestroy() {
        if (player != null)
            player.release();
        super.onDestroy();
    }//onDestroy()

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }//onBind()

    /**
     * Builds the intents of this service's commands.
     */
    public static final class IntentBuilder {

        private final Context context;

        private IntentBuilder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Resumes playing the stream played last.
         */
        @NonNull
        public static IntentBuilder newLastPlayResumer(@NonNull Context context) {
            return new IntentBuilder(context);
        }//newLastPlayResumer()

        public void start() {
            context.startService(new Intent(context, RadioChannelPlayerService.class));
        }//start()
    }//IntentBuilder
}//RadioChannelPlayerService
