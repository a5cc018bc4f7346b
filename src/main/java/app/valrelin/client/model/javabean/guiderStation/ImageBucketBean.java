/*
 * Public-field holder that groups image items under a bucket name, with a separate count.
 */
package app.valrelin.client.model.javabean.guiderStation;

import java.util.ArrayList;

public class ImageBucketBean {
	public String bucketName;
	public int count = 0;
	public ArrayList<ImageItemBean> imageList;
}
