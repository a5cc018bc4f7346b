// Stand-in for the Taobao TAE SDK (not served by any registry): the answer of a TOP API call.
package com.taobao.tae.sdk.model;

public class Result<T> {

    /** The response body. */
    public T data;
}
