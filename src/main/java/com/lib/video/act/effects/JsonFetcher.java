/*
 * Reads a URL's body and parses it as one JSON object. Any I/O or parse failure becomes a null
 * result.
 */
package com.lib.video.act.effects;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a JSON object from the content server.
 */
public class JsonFetcher {

    /** The object at url, or null when the server can't be read or the answer isn't JSON. */
    public JSONObject fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten second limits on connecting and on each read stop a silent server from holding
            // the caller.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                // The whole body is buffered before it is decoded as UTF-8. An HTTP error status
                // makes getInputStream throw an IOException, so it also yields null.
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
