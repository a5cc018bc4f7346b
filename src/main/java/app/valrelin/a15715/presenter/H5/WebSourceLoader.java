/*
 * Receives the page values read by WebSourceJsHandler, one method per type code, called from
 * showSource on the UI thread.
 */
package app.valrelin.a15715.presenter.H5;

public interface WebSourceLoader {

  void loadTitle(String title);

  void loadShareContent(String content);

  void loadSharePic(String picUrl);

  void loadLike(boolean isLiked);

  void loadShareTitle(String shareTitle);

  void loadShareMultiPictures(String sharePictures);

  void loadShareCommission(String shareCommission);
}
