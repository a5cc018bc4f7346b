package welrevio.umengcenter.share.view;

import welrevio.umengcenter.share.Platform;

/**
 * A platform was tapped in the share panel.
 */
public interface OnShareItemClickListener {

    /**
     * In DefaultShareUi this is called after the panel has been dismissed.
     */
    void onShareItemClick(Platform platform);
}
