/*
 * Declares the playback events an implementer receives: play state, looping, duration and progress
 * updates, fullscreen changes and errors.
 */
package am.mediastre.mediastreamplatformsdkandroid;

public interface MediastreamPlayerCallback
{
    void onPlay();

    void onPause();

    void onReady();

    void onEnd();

    void onLoop();

    void onDurationUpdated(Long newDuration);

    void onCurrentTimeUpdate(Long progress);

    void onFullScreen();

    void offFullScreen();

    void onError(Exception ex);
}
