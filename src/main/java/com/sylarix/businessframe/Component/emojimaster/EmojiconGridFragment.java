/*
 * Fills a seven-column GridView with one Emojicon per code point of a fixed range, and forwards
 * taps to whichever of the parent fragment or the activity implements the click listener. The list
 * is built once per onCreateView and shared by the adapter and the click handler, so a position
 * maps to the same emoji in both.
 */
package com.sylarix.businessframe.Component.emojimaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sylarix.businessframe.Component.emojimaster.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of emoji (the Unicode emoticons block). A tap is reported to the parent fragment or
 * the activity, whichever implements {@link OnEmojiconClickedListener}.
 */
public class EmojiconGridFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private static final int FIRST_EMOJI = 0x1F600;
    /**
     * Both bounds are inclusive: 0x1F64F - 0x1F600 + 1 = 80 entries, which at 7 per row makes 11
     * full rows and a twelfth row of 3.
     */
    private static final int LAST_EMOJI = 0x1F64F;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<Emojicon> emojicons = new ArrayList<Emojicon>();
        for (int codePoint = FIRST_EMOJI; codePoint <= LAST_EMOJI; codePoint++) {
            emojicons.add(Emojicon.fromCodePoint(codePoint));
        }
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojicons.size();
            }

            @Override
            public Object getItem(int position) {
                return emojicons.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are already styled, so only a new TextView gets gravity, size and
                // padding, while every cell gets its text.
                TextView view = (TextView) convertView;
                if (view == null) {
                    view = new TextView(parent.getContext());
                    view.setGravity(Gravity.CENTER);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    // The padding is 6 dp scaled by the screen density and truncated to whole
                    // pixels.
                    int padding = (int) (6 * parent.getResources().getDisplayMetrics().density);
                    view.setPadding(0, padding, 0, padding);
                }
                view.setText(emojicons.get(position).getEmoji());
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is looked up on every tap, so it follows the current parent and
                // activity. The parent fragment wins when both implement it, and with neither the
                // tap does nothing.
                OnEmojiconClickedListener listener = null;
                if (getParentFragment() instanceof OnEmojiconClickedListener) {
                    listener = (OnEmojiconClickedListener) getParentFragment();
                } else if (getActivity() instanceof OnEmojiconClickedListener) {
                    listener = (OnEmojiconClickedListener) getActivity();
                }
                if (listener != null) {
                    listener.onEmojiconClicked(emojicons.get(position));
                }
            }
        });
        return grid;
    }
}
