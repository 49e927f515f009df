package am.mediastre.mediastreamplatformsdkandroid;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediastreamPlayerTest {

    final List<String> events = new ArrayList<>();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final MediastreamPlayerConfig config = new MediastreamPlayerConfig();

    MediastreamPlayer player() {
        config.id = "abc";
        MediastreamPlayer player = new MediastreamPlayer(activity, config, (MediastreamPlayerCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {MediastreamPlayerCallback.class}, (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        activity.setContentView(player);
        return player;
    }

    void second() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void configQueryStringsAndAds() {
        config.dvr = true;
        config.windowDvr = 60;
        assertEquals("?sdk=true&dnt=true", config.getMediaQueryString());
        config.accessToken = "t";
        config.customerID = "c";
        config.maxProfile = "hd";
        config.type = MediastreamPlayerConfig.VideoTypes.LIVE;
        assertEquals("?sdk=true&dnt=true&access_token=t&c=c&max_profile=hd&dvrOffset=60", config.getMediaQueryString());
        config.windowDvr = 0;
        assertFalse(config.getMediaQueryString().contains("dvrOffset"));
        assertFalse(config.hasAds());
        config.adURL = "http://ads";
        assertTrue(config.hasAds());
        config.addAdCustomAttribute("a", "1");
        config.addAdCustomAttribute("b", "2");
        assertEquals("?mobile=true&a=1&b=2", config.getAdQueryString());
    }

    @Test
    public void playback() {
        config.accessToken = "t";
        config.autoplay = true;
        MediastreamPlayer player = player();
        assertEquals("http://develop.platform.example/video/abc.hls?sdk=true&dnt=true&access_token=t",
                ReflectionHelpers.getField(player, "mUri").toString());
        ShadowVideoView video = shadowOf(player);
        video.setDuration(5000);
        video.getOnPreparedListener().onPrepared(null);
        player.seekTo(2000L);
        second();
        player.forward(500);
        player.backward(1000);
        player.play();
        second();
        player.pause();
        second();
        player.play();
        video.getOnCompletionListener().onCompletion(null);
        second();
        player.releasePlayer();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertEquals("[onReady, onDurationUpdated[5000], onPlay, onCurrentTimeUpdate[2000], onPlay,"
                + " onCurrentTimeUpdate[1500], onPause, onPlay, onEnd]", events.toString());
    }

    @Test
    public void loopErrorAndFullscreen() {
        config.loop = true;
        MediastreamPlayer player = player();
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isPlaying());
        assertTrue(shadowOf(player).getOnErrorListener().onError(null, 1, -1004));
        player.enterFullscreen();
        assertEquals(FLAG_FULLSCREEN, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        player.exitFullscreen();
        assertEquals(0, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertEquals("[onPlay, onLoop, onError[java.lang.Exception: Playback error what=1 extra=-1004], onFullScreen,"
                + " offFullScreen]", events.toString());
    }
}
