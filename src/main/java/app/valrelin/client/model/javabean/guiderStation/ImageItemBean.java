package app.valrelin.client.model.javabean.guiderStation;

/**
 * One picture of an album bucket: the full image path and its thumbnail path.
 */
public class ImageItemBean {

    /**
     * Both paths are plain strings. Nothing here checks that either one points to a file.
     */
    private String thumbnailPath;
    private String imagePath;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
