/*
 * Declares the commands an implementer must handle: releasing player and ad resources, play,
 * pause, seeking and skipping by milliseconds, and fullscreen.
 */
package am.mediastre.mediastreamplatformsdkandroid;

// Control operations for the player
public interface MediastreamPlayerControl {

    void releasePlayer();

    void releaseAdsLoader();

    void pause();

    void play();

    void seekTo(long miliseconds);

    void backward(long miliseconds);

    void forward(long miliseconds);

    void enterFullscreen();

    void exitFullscreen();
}
