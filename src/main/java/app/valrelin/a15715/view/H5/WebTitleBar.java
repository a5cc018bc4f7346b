/*
 * Controls the WebView page header built from four views: title text, close button, share icon and
 * the header layout. The activity passes them in list order, sets the close action, and after each
 * page load calls applyPageType, which picks the title by page type, sets share visibility and
 * reports whether the title was handled.
 */
package app.valrelin.a15715.view.H5;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.a15715.model.javabean.H5.WebPageBean;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.base.BaseActivity;

import java.util.List;

public class WebTitleBar {
    private TextView titleText;
    private TextView closeView;
    private ImageView shareView;
    private View titleLayout;

    /**
     * Reads views by position and casts them, so the list must hold title, close, share, layout in
     * that order with matching view types.
     */
    public WebTitleBar(@NonNull List<View> views) {
        this.titleText = (TextView) views.get(0);
        this.closeView = (TextView) views.get(1);
        this.shareView = (ImageView) views.get(2);
        this.titleLayout = views.get(3);
    }

    /**
     * Replaces any listener already on the close view, so a close tap only runs finishAnimation on
     * the given activity.
     */
    public void setCloseListener(final BaseActivity baseActivity) {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.finishAnimation();
            }
        });
    }

    public void setTitleLayoutVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }


    public void setTitle(String title) {
        // Empty titles leave the current text unchanged.
        if (StringUtils2.isEmpty(title)) {
            return;
        }

        // Titles longer than 12 characters are cut to their first 12; a 15-character title keeps
        // characters 0 to 11.
        if (null != title && title.length() > 12)
            title = title.substring(0, 12) + "";
        titleText.setText(title);
    }

    public boolean applyPageType(WebPageBean webPageBean) {
        boolean isApply = true;

        // Type 1 shows the bean's own title; the other listed types pass an empty string.
        if (1 == webPageBean.getWebPageType()) {
            setTitle(webPageBean.getTitle());
        } else if (3 == webPageBean.getWebPageType()) {
            setTitle("");
        } else if (11== webPageBean.getWebPageType()) {
            setTitle("");
        } else if (2 == webPageBean.getWebPageType()) {
            setTitle("");
        } else if (4 == webPageBean.getWebPageType()) {
            setTitle("");
        }else if (6 == webPageBean.getWebPageType()) {
            setTitle("");
        } else if (7 == webPageBean.getWebPageType()) {
            setTitle("");
            // Type 7, like any unlisted type, returns false so the caller fetches the title from
            // the page.
            isApply = false;
        } else if (8 == webPageBean.getWebPageType()) {
            setTitle("");
        } else if (10 == webPageBean.getWebPageType()) {
            setTitle("");
        }else if (13 == webPageBean.getWebPageType()) {
            setTitle("");
        }else if (14 == webPageBean.getWebPageType()) {
            setTitle("");
        }else if (15 == webPageBean.getWebPageType()) {
            setTitle("");
        }else if (12== webPageBean.getWebPageType()) {
            setTitle("");
        }
        else {
            isApply = false;
        }

        // Share visibility is updated for every page type, whether or not the title was handled.
        setShareVisible(webPageBean.isSharePage());
        return isApply;
    }

    public void setShareVisible(boolean visible) {
        if (visible) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    public void setCloseVisible(boolean visible) {
        if (visible) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
    }
}
