/*
 * Performs one HTTPS GET. The constructor stores the URL and query parameters, addHeader collects
 * headers and returns the request for chaining, and execute builds the final URL, sends the
 * request and returns the status code with the body read as UTF-8 text. execute first calls
 * TaskChecker.ensureOffMainThread, so it is meant to run off the main thread. The stream and the
 * connection are closed in finally whether the call returns or throws.
 */
package network;

import util.OptionRow;

import tasks.TaskChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {
    private final String url;
    private final Map params;
    private final Map headers;
    /**
     * Joins entries as key=value with & in the map's iteration order; keys are appended raw and
     * values are URL-encoded as UTF-8, with a null value giving an empty value. For a map that
     * iterates q="a b" then p=null this yields q=a+b&p=. Keys and values must be Strings or the
     * casts throw ClassCastException.
     */
    private String buildQuery(Map params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Iterator iter = params.entrySet().iterator();
        if(!iter.hasNext()) {
            return "";
        }
        // The first entry is written before the loop so & only goes between entries.
        Map.Entry entry = (Map.Entry)iter.next();
        sb.append((String)entry.getKey());
        sb.append("=");
        sb.append(entry.getValue() != null?URLEncoder.encode((String)entry.getValue(), "UTF-8"):"");

        while(iter.hasNext()) {
            entry = (Map.Entry)iter.next();
            sb.append("&");
            sb.append((String)entry.getKey());
            sb.append("=");
            sb.append(entry.getValue() != null?URLEncoder.encode((String)entry.getValue(), "UTF-8"):"");
        }

        return sb.toString();
    }

    /**
     * With an empty query the URL comes back unchanged. If the URL already holds ?, the query
     * follows an & unless the URL already ends with one, e.g. path?a=1 plus b=2 gives
     * path?a=1&b=2; otherwise ? starts the query.
     */
    private String appendQuery(String url, Map params) throws UnsupportedEncodingException {
        String query = this.buildQuery(params);
        if(query.isEmpty()) {
            return url;
        } else {
            if (url.contains("?")) {
                return url + (!url.endsWith("&") ? "&" + query : query);
            } else {
                return url + "?" + query;
            }
        }
    }

    /**
     * Reads 8192-char chunks until read returns -1, decoding as UTF-8 whatever charset the
     * response declares.
     */
    private String readStream(InputStream stream) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder sb = new StringBuilder();

        int read;
        while((read = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, read);
        }

        return sb.toString();
    }

    public HttpResponse execute() throws IOException {
        TaskChecker.ensureOffMainThread();
        HttpsURLConnection conn = null;
        InputStream stream = null;
        try {
            String urlWithQuery = appendQuery(url, params);
            String responseText = null;
            OptionRow.getInstance().i("GET Request URL: " + urlWithQuery);

            // The cast means any URL whose connection is not HTTPS, such as plain http, throws
            // ClassCastException here.
            conn = (HttpsURLConnection)(new URL(urlWithQuery)).openConnection();
            // Both timeouts are in milliseconds, so 10 seconds each.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");


            // Headers go on before connect, since request properties cannot be set once the
            // connection is open.
            for (Map.Entry entry : (Set<Map.Entry>)this.headers.entrySet()) {
                conn.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }

            conn.connect();
            // For error statuses (400 and up) HttpURLConnection's getInputStream throws
            // IOException, so those end as an exception rather than an HttpResponse.
            int response = conn.getResponseCode();
            stream = conn.getInputStream();
            if(stream != null) {
                responseText = readStream(stream);
            }

            HttpResponse httpResponse = new HttpResponse(response, responseText);
            return httpResponse;
        } finally {
            if(stream != null) {
                stream.close();
            }

            if(conn != null) {
                conn.disconnect();
            }

        }
    }


    /**
     * Headers live in a HashMap, so adding the same key again replaces the earlier value.
     */
    public HttpGetRequest addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    /**
     * The params map is kept by reference, so changes made to it before execute show up in the
     * query; headers start empty.
     */
    public HttpGetRequest(String url, Map params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }
}
