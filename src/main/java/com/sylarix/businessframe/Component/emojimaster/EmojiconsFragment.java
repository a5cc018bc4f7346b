/*
 * Hosts the emoji grid as a child fragment inside a code-built panel with a backspace key, and
 * offers two static helpers that edit an EmojiconEditText. Grid taps go to the parent fragment or
 * activity listener, but backspace taps go only to the activity, which is expected to call input
 * or backspace in turn.
 */
package com.sylarix.businessframe.Component.emojimaster;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.businessframe.Component.emojimaster.emoji.Emojicon;

/**
 * Emoji keyboard: an {@link EmojiconGridFragment} above a backspace key. The activity receives
 * the taps through {@link EmojiconGridFragment.OnEmojiconClickedListener} and
 * {@link OnEmojiconBackspaceClickedListener} and passes them to {@link #input} / {@link #backspace}.
 */
public class EmojiconsFragment extends Fragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    private static final String ARG_USE_SYSTEM_DEFAULT = "useSystemDefault";
    /** Fixed id of the grid's container, so the grid fragment finds it again after re-creation. */
    private static final int GRID_CONTAINER_ID = 0x00E0E001;

    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_USE_SYSTEM_DEFAULT, useSystemDefault);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Deletes the selection, or the character (whole emoji) before the cursor.
     */
    public static void backspace(EmojiconEditText editText) {
        // With no selection the bounds are negative, and this is treated as a cursor at the end of
        // the text.
        Editable text = editText.getText();
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        if (start < 0 || end < 0) {
            start = text.length();
            end = start;
        }
        if (start != end) {
            // The bounds can come in either order when the selection was dragged backwards, hence
            // min and max.
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            // This steps back one code point, so a surrogate pair is deleted as a unit. For "ab"
            // followed by U+1F600 the cursor is at 4, and chars 2 to 4 are removed.
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }

    /**
     * Puts the emoji in place of the selection (at the cursor).
     */
    public static void input(EmojiconEditText editText, Emojicon emojicon) {
        if (emojicon == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        // Without a cursor the emoji is added at the end. Otherwise it replaces the range, which
        // is empty for a plain cursor.
        if (start < 0 || end < 0) {
            text.append(emojicon.getEmoji());
        } else {
            text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // The panel height is fixed at 220 dp. The grid container's weight of 1 over a height of 0
        // gives it what the 40 dp backspace row leaves, which is 180 dp.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));

        FrameLayout gridContainer = new FrameLayout(inflater.getContext());
        gridContainer.setId(GRID_CONTAINER_ID);
        root.addView(gridContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView backspace = new TextView(inflater.getContext());
        backspace.setText("\u232B");
        backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        backspace.setGravity(Gravity.CENTER);
        backspace.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams backspaceParams = new LinearLayout.LayoutParams((int) (64 * density), (int) (40 * density));
        backspaceParams.gravity = Gravity.RIGHT;
        root.addView(backspace, backspaceParams);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the activity is asked here, unlike the grid's lookup, which checks the
                // parent fragment first; with no listener the tap is ignored.
                if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After re-creation the child fragment manager restores the grid into this container by
        // its fixed id. Adding a grid only when none is found avoids two stacked grids.
        if (getChildFragmentManager().findFragmentById(GRID_CONTAINER_ID) == null) {
            getChildFragmentManager().beginTransaction().add(GRID_CONTAINER_ID, new EmojiconGridFragment()).commit();
        }
    }
}
