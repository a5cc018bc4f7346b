package com.sylarix.businessframe.Component.emojimaster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for text that may hold emoji. The emoji are drawn by the system font; no emoji
 * pictures are bundled, so useSystemDefault only records the caller's wish.
 */
public class EmojiconTextView extends TextView {

    /**
     * Defaults to the system font.
     */
    private boolean useSystemDefault = true;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
