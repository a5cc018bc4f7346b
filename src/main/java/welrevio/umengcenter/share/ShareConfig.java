package welrevio.umengcenter.share;

/**
 * Which platforms a share offers.
 */
public class ShareConfig {

    private final Platform[] platforms;

    private ShareConfig(Platform[] platforms) {
        // The array is kept as given, and getPlatforms() returns it, not a copy, so changing it
        // changes this config.
        this.platforms = platforms;
    }

    /** The default platform list. */
    public static ShareConfig getDefault() {
        return new ShareConfig(DefaultPlatforms.getDefaultPlatforms());
    }

    public Platform[] getPlatforms() {
        return platforms;
    }
}
