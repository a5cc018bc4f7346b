package welrevio.umengcenter.share.view;

import welrevio.umengcenter.share.Platform;

/**
 * A share panel: shows the platforms and reports the one tapped.
 */
public interface IShareUi {

    /**
     * In DefaultShareUi a null listener means taps only close the panel.
     */
    void setOnShareItemClickListener(OnShareItemClickListener listener);

    void show(Platform[] platforms);
}
