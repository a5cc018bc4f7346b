// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.contact;

import android.content.Intent;

/**
 * Supplies the app's own profile (name) of a user of the same app key.
 */
public interface IYWContactProfileCallback {

    IYWContact onFetchContactInfo(String userId);

    Intent onShowProfileActivity(String userId);
}
