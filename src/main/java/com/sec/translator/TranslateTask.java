/*
 * Runnable that sends one text chunk to the translation server and leaves a three-slot String
 * array in result. The constructor increments the shared ThreadCount and run decrements it in
 * finally. A caller can therefore wait for count to return to its starting value before reading
 * each task's result. Status codes and exceptions map to ErrorCode codes in slot 2, while slots 0
 * and 1 default to empty strings.
 */
package com.sec.translator;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.sec.voiceservice.translatelib.ThreadCount;

/**
 * Translates one chunk: POSTs the chunk (UTF-8 text) to the query URL with the access token as
 * bearer, and reads the JSON reply {"text": translated, "lang": detected source}. A 401 reply is an
 * expired token, 400 an unsupported language, other statuses a server error.
 */
public class TranslateTask implements Runnable {
    private final String chunk;
    private final String accessToken;
    private final String queryUrl;
    private final ThreadCount counter;
    /** {translated text, detected language, error code or null}; null until run ends. */
    public String[] result = null;

    public TranslateTask(String chunk, String accessToken, String queryUrl, ThreadCount counter) {
        this.chunk = chunk;
        this.accessToken = accessToken;
        this.queryUrl = queryUrl;
        this.counter = counter;
        // Counting happens at construction, not when run starts, so a task that is built but never
        // run keeps the count raised.
        synchronized (counter) {
            counter.count++;
        }
    }

    @Override
    public void run() {
        // These defaults mean a failed call still gives non-null text and language; a 500 reply,
        // for example, yields {"", "", "1004"}.
        String[] ret = {"", "", null};
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            // 10 s to connect and 30 s of read inactivity before an IOException.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
            HttpPost post = new HttpPost(queryUrl);
            post.addHeader(ApiConfig.DESC_AUTHORZIZATION.getValue(), "Bearer " + accessToken);
            post.addHeader(ApiConfig.DESC_CONTENT_TYPE.getValue(), "text/plain; charset=UTF-8");
            post.setEntity(new ByteArrayEntity(chunk.getBytes("UTF-8")));
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            // The body is read for every status, but only 200 and 400 parse it.
            String body = CodecUtils.readStream(response.getEntity().getContent());
            if (status == 200 || status == 400) {
                JSONObject json = new JSONObject(body);
                // optString gives an empty string when lang is missing. getString for text throws
                // JSONException, which yields code 1004.
                ret[1] = json.optString("lang");
                if (status == 200) {
                    ret[0] = json.getString("text");
                } else {
                    ret[2] = ErrorCode.ERROR_Parameter.getCode();
                }
            } else if (status == 401) {
                // 401 yields 1007, a code that ERROR_Authen also has.
                ret[2] = ErrorCode.ERROR_BadToken.getCode();
            } else {
                ret[2] = ErrorCode.ERROR_Server.getCode();
            }
        } catch (JSONException e) {
            Log.e("TransLib", "TranslateTask JSONException: " + e.getMessage());
            ret[2] = ErrorCode.ERROR_Json.getCode();
        } catch (IOException e) {
            Log.e("TransLib", "TranslateTask IOException: " + e.getMessage());
            // Timeouts and connection failures arrive here as IOException and give code 1003.
            ret[2] = ErrorCode.ERROR_Network.getCode();
        } catch (Exception e) {
            e.printStackTrace();
            ret[2] = ErrorCode.ERROR_Exception.getCode();
        } finally {
            // Connections are released first, then result is published, then the count drops. A
            // waiter that reads count under the same lock therefore sees result already set.
            client.getConnectionManager().shutdown();
            result = ret;
            synchronized (counter) {
                counter.count--;
            }
        }
    }
}
