/*
 * Builds a bottom-sheet Dialog in code on each call to show: an optional header from createHeader,
 * the platforms in rows of style.getColumnCount() cells, a divider line and a cancel cell.
 * Subclasses change the panel through the protected hooks createHeader and createText, and the
 * style supplies the colors and the column count. A tapped platform cell dismisses the dialog
 * first, then passes its Platform to the listener set through setOnShareItemClickListener, which
 * may be unset.
 */
package welrevio.umengcenter.share.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.androidframe.common.display.DisplayUtil;

import welrevio.umengcenter.share.Platform;

/**
 * The default share panel: a bottom sheet with one cell per platform in rows of the style's
 * column count, and a cancel line. Tapping a platform closes the panel and reports it.
 */
public class DefaultShareUi extends Dialog implements IShareUi {

    protected final DefaultShareUiStyle style;
    /**
     * Read at tap time, so a listener set after show still receives taps; while it is null, taps
     * only close the panel.
     */
    private OnShareItemClickListener listener;

    public DefaultShareUi(Context context, DefaultShareUiStyle style) {
        super(context);
        this.style = style;
        // Requested in the constructor because Android allows window features only before content
        // is set, and show sets the content later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Platform[] platforms) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(style.getBackgroundColor());

        View header = createHeader(context);
        if (header != null) {
            root.addView(header);
        }

        int columns = style.getColumnCount();
        LinearLayout row = null;
        for (int i = 0; i < platforms.length; i++) {
            // A new row starts at every multiple of columns: with 4 columns, 6 platforms start
            // rows at i = 0 and i = 4, and the second row holds 2 cells. Each cell has width 0 and
            // weight 1, so the cells in a row share its width equally.
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(createItem(context, platforms[i]),
                    new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(context, 56), 1f));
        }
        // Empty cells keep the last row's items as wide as the others.
        if (row != null) {
            // Fills the last row up to columns: 6 platforms in 4 columns start at 6 % 4 = 2 and
            // add blank cells 2 and 3. A full last row gives 0, which the i > 0 test skips. With
            // no platforms, row stays null and only the line and the cancel cell are shown.
            for (int i = platforms.length % columns; i > 0 && i < columns; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(context, 56), 1f));
            }
        }

        View line = new View(context);
        line.setBackgroundColor(style.getLineColor());
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView cancel = createText(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 48)));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Replaces the window's default background with the style color; bottom gravity and
            // full width make the dialog sit as a bottom sheet.
            window.setBackgroundDrawable(new ColorDrawable(style.getBackgroundColor()));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    /** A view shown above the platforms; none by default. */
    protected View createHeader(Context context) {
        return null;
    }

    private View createItem(Context context, final Platform platform) {
        TextView item = createText(context, labelOf(platform));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the panel is already closing when the
                // chosen share starts.
                dismiss();
                if (listener != null) {
                    listener.onShareItemClick(platform);
                }
            }
        });
        return item;
    }

    protected TextView createText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(style.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static String labelOf(Platform platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case SINA:
                return "新浪微博";
            case WECHAT_MULTI:
                return "多图分享";
            case QRCODE:
                return "二维码";
            case SMS:
                return "短信";
            case COPY_URL:
                return "复制链接";
            default:
                // A platform without a label here shows its enum name.
                return platform.name();
        }
    }
}
