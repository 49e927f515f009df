/*
 * Runs Robolectric tests that drive MediastreamPlayer through a proxy callback, which records each
 * call as its method name plus arguments. Each test then compares the recorded list with the
 * expected event order. Shadows expose the registered listeners so prepared, completion and error
 * can be fired by hand. The main looper is advanced a second at a time to release progress ticks,
 * and reflection reads private fields to check the built URLs and loader state.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MediastreamPlayerTest {

    List<String> events = new ArrayList<>();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    MediastreamPlayerConfig config = new MediastreamPlayerConfig();

    MediastreamPlayer player() {
        config.id = "abc";
        MediastreamPlayer player = new MediastreamPlayer(activity, config, (MediastreamPlayerCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {MediastreamPlayerCallback.class}, (proxy, method, a) -> {
                    // Arrays.toString yields entries such as onDurationUpdated[5000]; calls with
                    // no arguments get a null array and record only the name.
                    events.add(method.getName() + (a == null ? "" : Arrays.toString(a)));
                    return null;
                }));
        activity.setContentView(player);
        return player;
    }

    /**
     * One second equals the progress delay, so exactly one pending tick runs.
     */
    void second() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void ads() {
        config.adURL = "http://ads";
        config.addAdCustomAttribute("a", "1");
        config.addAdCustomAttribute("b", "2");
        MediastreamPlayer player = player();
        Object loader = getField(player, "adsLoader");
        assertEquals("http://ads?mobile=true&a=1&b=2", getField(loader, "adTagUrl"));
        // The content URI is already set because requestAds runs the content runnable at once.
        assertEquals("http://develop.platform.example/video/abc.hls?sdk=true&dnt=true",
                getField(player, "mUri").toString());
        player.releaseAdsLoader();
        // Releasing clears the tag kept by the loader.
        assertNull(getField(loader, "adTagUrl"));
    }

    @Test
    public void playback() {
        config.accessToken = "t";
        config.customerID = "c";
        config.maxProfile = "hd";
        config.type = MediastreamPlayerConfig.VideoTypes.LIVE;
        config.dvr = true;
        config.windowDvr = 60;
        config.autoplay = true;
        MediastreamPlayer player = player();
        assertEquals("http://develop.platform.example/live-stream-playlist/abc.hls?sdk=true&dnt=true&access_token=t&c=c"
                + "&max_profile=hd&dvrOffset=60",
                getField(player, "mUri").toString());
        // With no adURL no loader is created and the content loads directly.
        assertNull(getField(player, "adsLoader"));
        shadowOf(player).setDuration(5000);
        // With autoplay on, this yields onReady, onDurationUpdated[5000] and the first onPlay.
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        // The position goes 2000, then +500 to 2500, then -1000 to 1500, the value the next tick
        // reports.
        player.seekTo(2000L);
        player.forward(500);
        player.backward(1000);
        // play() reposts the ticker, so the following second gives one onCurrentTimeUpdate[1500].
        player.play();
        second();
        player.pause();
        // After pause the ticker is removed, so this second adds no event.
        second();
        player.play();
        // With loop off, completion yields onEnd and stops the ticker, so the next second adds
        // nothing.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        second();
        player.releasePlayer();
        assertFalse(player.isPlaying());
        assertEquals("[onReady, onDurationUpdated[5000], onPlay, onPlay, onCurrentTimeUpdate[1500],"
                + " onPause, onPlay, onEnd]", events.toString());
    }

    @Test
    public void loopErrorAndFullscreen() {
        config.loop = true;
        MediastreamPlayer player = player();
        // Loop on yields onPlay then onLoop; onReady never appears because prepared is not fired.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertTrue(shadowOf(player).getOnErrorListener().onError(null, 1, -1004));
        player.enterFullscreen();
        // Masking keeps only the fullscreen bit, so other window flags do not affect the check.
        assertEquals(FLAG_FULLSCREEN, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        player.exitFullscreen();
        assertEquals(0, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertEquals("[onPlay, onLoop, onError[java.lang.Exception: Playback error what=1 extra=-1004], onFullScreen,"
                + " offFullScreen]", events.toString());
    }
}
