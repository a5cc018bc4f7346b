package welrevio.umengcenter.share;

import java.util.ArrayList;
import java.util.List;

import welrevio.umengcenter.share.engine.ShareImages;

/**
 * What to share: title, text, link, image and extras (e.g. ShareImages for the multi-image
 * engine). Several setters are other names for the same field, as the callers use them:
 * content/summary = text; url/linkUrl/pageUrl = targetUrl; picUrl = imageUrl.
 */
public class ShareContent {

    private String title;
    private String text;
    private String targetUrl;
    private String imageUrl;
    /** A local file (or http/https URL) that takes the place of imageUrl. */
    private String imagePath;
    private String[] platformNames;
    /** WeChat Moments shows only the title, so a dynamic share puts its text in the title there. */
    private boolean swapTitleAndText;
    private ViewToBitmapCallback viewToBitmapCallback;
    private final List<Object> extras = new ArrayList<Object>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return text;
    }

    public void setContent(String content) {
        // Same field as text: the last call among setText, setContent and setSummary wins.
        this.text = content;
    }

    public void setSummary(String summary) {
        this.text = summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setUrl(String url) {
        // setUrl, setLinkUrl and setPageUrl all write targetUrl; the last one called wins.
        this.targetUrl = url;
    }

    public String getLinkUrl() {
        return targetUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.targetUrl = linkUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.targetUrl = pageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPicUrl(String picUrl) {
        // Same field as imageUrl; the last setter called wins.
        this.imageUrl = picUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String[] getPlatformNames() {
        return platformNames;
    }

    public boolean isSwapTitleAndText() {
        return swapTitleAndText;
    }

    /** Marks a dynamic (guider station post) share; see swapTitleAndText. */
    public void setDynamicShare(boolean dynamicShare) {
        // setDynamicShare, setPosterEnabled and setEnabled all write one flag, so a later false
        // from any of them clears it.
        this.swapTitleAndText = dynamicShare;
    }

    /** Same flag as setDynamicShare: set by the dynamic pages that offer the poster image. */
    public void setPosterEnabled(boolean posterEnabled) {
        this.swapTitleAndText = posterEnabled;
    }

    /** Same flag as setDynamicShare. */
    public void setEnabled(boolean enabled) {
        this.swapTitleAndText = enabled;
    }

    public ViewToBitmapCallback getViewToBitmapCallback() {
        return viewToBitmapCallback;
    }

    public void setViewToBitmapCallback(ViewToBitmapCallback viewToBitmapCallback) {
        this.viewToBitmapCallback = viewToBitmapCallback;
    }

    /**
     * The live list, not a copy; what callers add here is shared too.
     */
    public List<Object> getExtras() {
        return extras;
    }

    /** Adds images for the multi-image engine. */
    public void addEngine(ShareImages images) {
        // Appends, so several ShareImages can pile up; setImages leaves only one.
        extras.add(images);
    }

    /** Replaces the images for the multi-image engine. */
    public void setImages(ShareImages images) {
        // Walks backwards so a removal does not skip the next element. E.g. ShareImages at 1 and 2
        // are both removed.
        for (int i = extras.size() - 1; i >= 0; i--) {
            if (extras.get(i) instanceof ShareImages) {
                extras.remove(i);
            }
        }
        // The new images go last, after the remaining extras.
        extras.add(images);
    }

    public void setShareImages(ShareImages images) {
        setImages(images);
    }

    /** The state of the view-to-bitmap step of this share. */
    public ShareInfo getShareInfo() {
        // A new ShareInfo on each call. It holds no state and reads the callback at the moment it
        // is asked.
        return new ShareInfo();
    }

    /**
     * Gives the view-to-bitmap callback the end listener ShareCenter installed, so the image maker
     * can report when the image is ready.
     */
    public class ShareInfo {

        public ViewToBitmapCallback.ViewToBitmapEndCallback getShareListener() {
            // Null when no view-to-bitmap callback is set.
            return viewToBitmapCallback == null ? null : viewToBitmapCallback.getEndCallback();
        }
    }

    @Override
    public String toString() {
        // Prints only the count of extras, not their contents.
        return "ShareContent{title='" + title + "', text='" + text + "', targetUrl='" + targetUrl
                + "', imageUrl='" + imageUrl + "', imagePath='" + imagePath
                + "', swapTitleAndText=" + swapTitleAndText + ", extras=" + extras.size() + "}";
    }
}
