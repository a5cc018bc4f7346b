package app.valrelin.core;

import android.content.Context;

/**
 * Gives access to the one process-wide handle on minishop.db, so every reader and writer of the
 * guider row goes through the same open database.
 */
public class ShopDbHelperHolder {

    private ShopDbHelperHolder() {
    }

    /**
     * Returns the same object as LocalDbCache.getInstance(context) and adds nothing of its own.
     */
    public static LocalDbCache get(Context context) {
        return LocalDbCache.getInstance(context);
    }
}
