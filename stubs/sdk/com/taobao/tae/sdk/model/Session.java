// Stand-in for the Taobao TAE SDK (not served by any registry): a Taobao sign-in session.
package com.taobao.tae.sdk.model;

public class Session {

    private final User user;

    public Session(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
