/*
 * Plays the media described by a config inside a VideoView and reports playback events to a
 * callback. The constructor registers the prepared, completion and error listeners. It then either
 * hands a content-loading runnable to an AdsLoader, along with the ad tag URL, or runs that
 * runnable itself. While playing, a one-second progress runnable posted on the view reports the
 * current position. Start reposts it, while pause, completion, error and release remove it.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;

import android.app.Activity;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.Collections;

import ads.AdsLoader;

public class MediastreamPlayer extends VideoView implements MediastreamPlayerControl {

    private final Activity activity;
    private final MediastreamPlayerCallback callback;
    /**
     * One shared Runnable instance lets removeCallbacks match and cancel the pending tick; a new
     * method reference on each post would not match.
     */
    private final Runnable progress = this::updateProgress;
    private AdsLoader adsLoader;

    public MediastreamPlayer(Activity activity, MediastreamPlayerConfig config, MediastreamPlayerCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        if (config.showControls) {
            setMediaController(new MediaController(activity));
        }
        // Mute sets both channel volumes to zero before onReady, and the duration is reported in
        // milliseconds.
        setOnPreparedListener(mp -> {
            if (config.mute) {
                mp.setVolume(0, 0);
            }
            callback.onReady();
            callback.onDurationUpdated((long) getDuration());
            if (config.autoplay) {
                start();
            }
        });
        // The ticker stops first; with loop on, start() posts it again and fires onPlay before
        // onLoop.
        setOnCompletionListener(mp -> {
            removeCallbacks(progress);
            if (config.loop) {
                start();
                callback.onLoop();
            } else {
                callback.onEnd();
            }
        });
        // Returning true marks the error as handled, so VideoView does not also call the
        // completion listener.
        setOnErrorListener((mp, what, extra) -> {
            removeCallbacks(progress);
            callback.onError(new Exception("Playback error what=" + what + " extra=" + extra));
            return true;
        });
        // The content URI is environment/type/id.videoFormat plus the media query string; headers
        // are null unless a referer is set.
        Runnable content = () -> setVideoURI(Uri.parse(config.environment + "/" + config.type + "/" + config.id + "."
                + config.videoFormat + config.getMediaQueryString()),
                config.referer == null ? null : Collections.singletonMap("Referer", config.referer));
        // With ads, loading the content waits until the loader runs the runnable.
        if (config.hasAds()) {
            adsLoader = new AdsLoader();
            adsLoader.requestAds(config.adURL + config.getAdQueryString(), content);
        } else {
            content.run();
        }
    }

    /**
     * Reports the position, then reposts itself, ticking every second until removed.
     */
    private void updateProgress() {
        callback.onCurrentTimeUpdate((long) getCurrentPosition());
        postDelayed(progress, 1000);
    }

    @Override
    public void start() {
        super.start();
        callback.onPlay();
        // Removing before posting keeps a single pending tick even when start runs twice, as with
        // autoplay followed by play().
        removeCallbacks(progress);
        postDelayed(progress, 1000);
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void pause() {
        super.pause();
        removeCallbacks(progress);
        callback.onPause();
    }

    @Override
    public void seekTo(long miliseconds) {
        // Values outside int range wrap on the cast.
        seekTo((int) miliseconds);
    }

    @Override
    public void backward(long miliseconds) {
        // The target comes from the current position, e.g. 2500 back 1000 seeks to 1500; nothing
        // here clamps below zero.
        seekTo(getCurrentPosition() - miliseconds);
    }

    @Override
    public void forward(long miliseconds) {
        seekTo(getCurrentPosition() + miliseconds);
    }

    @Override
    public void enterFullscreen() {
        activity.getWindow().addFlags(FLAG_FULLSCREEN);
        callback.onFullScreen();
    }

    @Override
    public void exitFullscreen() {
        activity.getWindow().clearFlags(FLAG_FULLSCREEN);
        callback.offFullScreen();
    }

    @Override
    public void releasePlayer() {
        // The ticker is cancelled so no position reports follow the stop.
        removeCallbacks(progress);
        stopPlayback();
    }

    @Override
    public void releaseAdsLoader() {
        // The null check and reset make repeated calls do nothing.
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
        }
    }
}
