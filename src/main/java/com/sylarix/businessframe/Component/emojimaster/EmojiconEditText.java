package com.sylarix.businessframe.Component.emojimaster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text input that takes emoji from {@link EmojiconsFragment}; emoji are drawn by the system font.
 */
public class EmojiconEditText extends EditText {

    /**
     * Only the two-argument constructor, used by layout inflation, is defined.
     */
    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
