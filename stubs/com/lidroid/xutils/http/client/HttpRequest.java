/*
 * Stands for xUtils' HttpRequest (com.lidroid.xutils.http.client), which no registry serves; the
 * app uses only its HttpMethod names.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
