// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.login.IYWConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class YWIMCore {

    private final IYWContactService contactService;
    private final List<IYWConnectionListener> connectionListeners = new ArrayList<IYWConnectionListener>();

    YWIMCore(IYWContactService contactService) {
        this.contactService = contactService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    /**
     * Listeners are kept; the stand-in has no server connection, so no connection event ever occurs.
     */
    public void addConnectionListener(IYWConnectionListener listener) {
        connectionListeners.add(listener);
    }
}
