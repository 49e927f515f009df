package ads;

/**
 * Stands in for the ads SDK: it keeps the ad tag and, with no ad server, resumes the content at once.
 */
public class AdsLoader {

    String adTagUrl;

    public void requestAds(String adTagUrl, Runnable resumeContent) {
        this.adTagUrl = adTagUrl;
        resumeContent.run();
    }

    public void release() {
        adTagUrl = null;
    }
}
