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

    public void addConnectionListener(IYWConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /**
     * Ends the connection as the server would (code -3: the account signed in on another device) and
     * tells the listeners.
     */
    public void disconnect(int code, String info) {
        for (IYWConnectionListener listener : new ArrayList<IYWConnectionListener>(connectionListeners)) {
            listener.onDisconnect(code, info);
        }
    }
}
