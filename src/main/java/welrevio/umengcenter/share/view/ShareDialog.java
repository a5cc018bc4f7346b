/*
 * Adds a padded text header to the default share panel. The header is built with the inherited
 * createText, so it takes the style's text color and size.
 */
package welrevio.umengcenter.share.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylarix.androidframe.common.display.DisplayUtil;

/**
 * The default share panel with the share text shown above the platforms.
 */
public class ShareDialog extends DefaultShareUi {

    private String content;

    public ShareDialog(Activity activity, DefaultShareUiStyle style) {
        super(activity, style);
    }

    /**
     * Must be called before show, because the header is built only while show lays out the panel;
     * null or empty content leaves the header out.
     */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected View createHeader(Context context) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        TextView header = createText(context, content);
        int padding = DisplayUtil.dip2px(context, 16);
        header.setPadding(padding, padding, padding, padding);
        return header;
    }
}
