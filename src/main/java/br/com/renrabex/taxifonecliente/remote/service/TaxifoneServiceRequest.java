/*
 * Builds one HTTP GET URL from a host, the port field, an action and URL-encoded parameters plus
 * the phone's uuid, then fetches it up to MAX_ATTEMPTS times. requestUrl turns HTTP error statuses
 * into IOException, so the retry loop counts them like network failures. Bodies are read whole and
 * decoded as ISO-8859-1, the charset also used to encode the query.
 */
package br.com.renrabex.taxifonecliente.remote.service;

import android.content.Context;
import android.util.Log;

import br.com.renrabex.taxifonecliente.remote.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

//faz a requisicao real ao webservice

public class TaxifoneServiceRequest {

    /**
     * Attempts follow each other at once, with no pause between them.
     */
    protected static final int MAX_ATTEMPTS = 3;

    // O webservice declara ISO-8859-1 no XML das respostas
    private static final String CHARSET = "ISO-8859-1";

    protected final String server;
    protected final int port;
    protected final Context parentActivity;
    protected final String phoneUuid;

    public TaxifoneServiceRequest(String server, int port, Context parentActivity, String phoneUuid) {
        this.server = server;
        this.port = port;
        this.parentActivity = parentActivity;
        this.phoneUuid = phoneUuid;
    }

    /**
     * Sends the action with its parameters and the phone's uuid as an HTTP GET to server:port and
     * returns the reply's body. An I/O error or an HTTP error status fails the attempt; after
     * MAX_ATTEMPTS failed attempts this returns null.
     */
    protected String tryToRequestUrlUpToMaxAttempts(String server, String action, Map<String, Object> extraParams) {
        // Copying leaves the caller's map unchanged and keeps its iteration order, with uuid last;
        // a uuid key already present is overwritten in place by phoneUuid.
        Map<String, Object> params = new LinkedHashMap<>(extraParams);
        params.put("uuid", phoneUuid);
        String url = "http://" + server + ":" + port + "/" + action + "?" + toQueryString(params);
        for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
            try {
                return requestUrl(url);
            } catch (IOException e) {
                // Only IOException is retried; any other exception leaves the loop at once.
                Log.w(LogUtil.getTag(this.getClass()), "tentativa " + attempt + " falhou: " + action + ": " + e);
            }
        }
        return null;
    }

    private String requestUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request; throwing for 4xx and 5xx makes an error reply
            // count as a failed attempt.
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
                // The body is decoded as ISO-8859-1 whatever charset the response headers name.
                return body.toString(CHARSET);
            }
        } finally {
            // Runs on success and on every throw, so each attempt closes its own connection.
            connection.disconnect();
        }
    }

    /** The parameters as key=value pairs joined by &, URL-encoded in ISO-8859-1. */
    protected String toQueryString(Map<String, Object> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // A null value becomes the text "null" through String.valueOf.
                query.append(URLEncoder.encode(param.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
