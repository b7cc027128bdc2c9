package com.netease.yunxin.lite.util.http;

/**
 * The body of an HTTP response.
 */
public class HttpStackResponse {
    public byte[] result;
}
