// Stand-in for the Taobao TAE SDK (not served by any registry): the signed-in Taobao user.
package com.taobao.tae.sdk.model;

public class User {

    public String nick;
    public String avatarUrl;
}
