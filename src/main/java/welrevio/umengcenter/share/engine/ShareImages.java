package welrevio.umengcenter.share.engine;

/**
 * Extra of a ShareContent for the multi-image engine: the images to send together and their text.
 */
public class ShareImages {

    /** Image URLs, in the order they are shared. */
    public String[] imageUrls;
    /** The text sent with the images. */
    public String title;
    /** Names of the platforms these images are meant for. */
    public String[] platformNames;
}
