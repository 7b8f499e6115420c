package cn.lanrevo.util;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The HttpClient that HttpUtils makes for each request.
 */
@SuppressWarnings("deprecation")
public class CustomHttpClient extends DefaultHttpClient {
}
