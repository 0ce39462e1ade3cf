// Stand-in for the outside core's HTTP response (com.fineboost.utils.http.Response).
package com.fineboost.utils.http;

public class Response {
    public int code;
    public byte[] responseContent;
}
