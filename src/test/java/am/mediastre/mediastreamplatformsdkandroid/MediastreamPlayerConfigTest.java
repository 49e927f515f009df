package am.mediastre.mediastreamplatformsdkandroid;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediastreamPlayerConfigTest {

    @Test
    public void queryStringsAndAds() {
        MediastreamPlayerConfig config = new MediastreamPlayerConfig();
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
}
