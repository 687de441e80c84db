/*
 * Translates plain or HTML text through a remote translation service after getting credentials
 * from an authentication server. translateText and translateHtml mark line breaks or extract text,
 * call translate, and then undo the markers in the result. translate checks the language pair,
 * rejects overlapping calls and runs ensureAuth; it then builds the query URL with setUrl and
 * hands the text to executeMain, which splits long input, runs batches of up to seven
 * TranslateTask threads and joins their results in source order. ensureAuth first uses in-memory
 * credentials, then an auth file whose entries pass through CodecUtils.encrypt, then
 * requestUserInfo, and if that fails requestRefreshToken followed by requestUserInfo again; a
 * successful user-info request rewrites the file. Tokens, ids, server URLs and the country code
 * are static and so shared by every instance, while executing, canceled, lastError and the thread
 * array belong to each instance.
 */
package com.sec.translator;

import android.content.Context;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sec.translator.html.HtmlTextProcessor;
import com.sec.translator.callback.SentenceBreaker;
import com.sec.voiceservice.translatelib.ThreadCount;

/**
* Translator class.
* It translates each sentence and gives the result as a returned value.
*/

public class Translator {

    /**
     * Appended to the User-Agent header of both auth requests as "Translate=" plus this value, and
     * logged at the start of each translate call.
     */
    private String version = "5.0.04";
    private String logTag = "TransLib";    
    /**
     * Endpoint, path and JSON key names used only by requestRefreshToken, read from ApiConfig when
     * the instance is created.
     */
    private String daServer = ApiConfig.DESC_DA_SERVER.getValue();
    private String daGetRefreshToken = ApiConfig.DESC_DA_GET_REFRESHTOKEN.getValue();
    private String daImsi = ApiConfig.DESC_DA_IMSI.getValue();
    private String daKeyDeviceId = ApiConfig.DESC_DA_KEY_DEVICE_ID.getValue();
    private String daKeyImsi = ApiConfig.DESC_DA_KEY_IMSI.getValue();

    /**
     * requestUserInfo sends its GET to authServer + stpGetUser with the query parameters appended
     * directly. stpTran is the translation path that setUrl places after baseUrl, followed by the
     * service id.
     */
    private String authServer = ApiConfig.DESC_AUTH_SERVER.getValue();
    private String stpGetUser = ApiConfig.DESC_STP_GETUSER.getValue();
    private String stpTran =  ApiConfig.DESC_STP_TRAN.getValue();
    /**
     * model and display form the first two "; "-separated parts of the User-Agent value that both
     * auth requests build.
     */
    private String model = ApiConfig.DESC_MODEL.getValue();
    private String display = ApiConfig.DESC_DISPLAY.getValue();
    private String userAgentHeader = ApiConfig.DESC_USER_AGENT.getValue();
    private String acceptHeader = ApiConfig.DESC_ACCEPT.getValue();
    private String authorizationHeader = ApiConfig.DESC_AUTHORZIZATION.getValue();
    private String contentTypeHeader = ApiConfig.DESC_CONTENT_TYPE.getValue();
    /**
     * Prefixed to the primary and secondary addresses from the user-info reply to form base URLs,
     * and stripped from authServer before an IOException message is logged.
     */
    private String protocol = ApiConfig.DESC_PROTOCOL.getValue();

    private String daQueryContentType = ApiConfig.DESC_DA_QUERY_CONTENT_TYPE.getValue();
    private String authQueryAccept = ApiConfig.DESC_AUTH_QUERY_ACCEPT.getValue();
    private String apiKey = ApiConfig.DESC_KEY.getValue();
    /**
     * Sent as client_id in the user-info query and as sid in the translation URL.
     */
    private final String serviceId = ApiConfig.DESC_SERVICE_ID.getValue();
    
    /**
     * These are static, so one set of credentials and server URLs serves every Translator
     * instance. readAuthFile, requestRefreshToken, requestUserInfo and onAccessTokenReceived all
     * overwrite it, and translate clears accessToken after any error.
     */
    private static String refreshToken = null;
    private static String duid = null;
    private static String accessToken = null;
    private static String uid = null;
    /**
     * Built by setUrl and read by executeMain when each TranslateTask is created, so setUrl must
     * run before every executeMain call.
     */
    private static String queryUrl = null;
    public static String baseUrl = null;

    /**
     * Fallback server that translate switches to after network, server or JSON errors.
     * readAuthFile refuses its in-memory fast path while baseUrl equals this value.
     */
    private static String secondaryBaseUrl = null;
    /**
     * Guards against a second translate call on the same instance while one is running; finally in
     * translate clears it on every exit path that got past the guard.
     */
    private boolean executing = false;
    /**
     * Set by cancel, polled by executeMain before each thread start and on every wait tick, and
     * cleared at the end of translate.
     */
    private boolean canceled  = false;
    /**
     * Passed as the reAuth flag of the first ensureAuth call in translate; when true, the cached
     * and file credentials are skipped.
     */
    private boolean forceReAuth=false;
    /**
     * Network country ISO code taken at the start of translate. readAuthFile rejects a stored file
     * whose country code differs, and requestUserInfo adds it as ncc when it has two or three
     * characters.
     */
    private static String countryCode = null;
    private Context appContext=null;
    /**
     * Error recorded by the helpers. Many places set it only when it is still null, so the first
     * error found usually decides the code that translate reports.
     */
    private ErrorCode lastError = null;
    private TelephonyManager telephonyManager;
    /**
     * Threads of the batch currently running in executeMain, kept so cancel can interrupt them.
     */
    private Thread [] threads = null;
    /**
     * Built in translate from the app's files directory plus a configured suffix; ensureAuth,
     * readAuthFile and writeAuthFile all need it set first.
     */
    private String authFilePath = null;
    /**
     * Batch size for executeMain: reset to 7 on each call and lowered to the chunk count when
     * there are fewer chunks. cancel also uses it as the loop bound over threads.
     */
    private int maxThreads = 7;
    /**
     * splitSentences zeroes this and sizes its result from it after breakText returns, so the
     * ResultCollector given this instance must raise it once for each sentence it adds to the
     * list.
     */
    int sentenceCount;
    
    /**
    * Translator constructor.
    * 
    * @param void
    * @return void
    */    
    public Translator() {
        forceReAuth=false;
    }

    /**
     * Get Device information. (encoding value)
     * 
     * @param context - The context.
     * @return String - The string value of device information
     */
    public static String getDeviceInfo(Context context) {
        if(null != context) {
            return AuthUtils.getDeviceHash(context);
        } else {
            return null;
        }
    }

    /**
     * The sign-in service's callback (AIDLService): a token it hands over is used with the
     * server it names. A failed sign-in changes nothing.
     */
    public static void onAccessTokenReceived(String token, String clientId, String apiServerUrl,
            String errorMessage) {
        // Only the access token and base URL are replaced; uid, the refresh token, the secondary
        // URL and the auth file keep their previous values.
        if (errorMessage == null && token != null) {
            accessToken = token;
            baseUrl = apiServerUrl;
        }
    }
    
    /**
    * Make URL string - set local four variable
    * @param String Fromlan: source language
    * @param String Tolan: destination language
    * @param String Cid: customer ID
    * @param String service_id: ID of the service
    * @return void = Make a URL required to connect to the server.
    */
    private void setUrl(String Fromlan, String Tolan, String Cid, String service_id) {
        try {
            // The pair is sent as one encoded value, e.g. "ko-KR" and "en-US" become
            // "ko-KR%2Fen-US", because URLEncoder encodes the slash.
            String language = URLEncoder.encode(Fromlan + "/" + Tolan, "UTF-8");
            // A missing, empty or "0" client id falls back to the configured default.
            if(null == Cid || Cid.equals("") || Cid.equals("0")) {
                Cid = ApiConfig.DESC_DEFAULT_CLIENT_ID.getValue();
            }
            // Service ids that are null, empty, "0" or "1" are all sent as "101".
            if (null == service_id || service_id.equals("") || service_id.equals("0") || service_id.equals("1")) {
                service_id = "101";
            }
            // The URL is assembled before the checks below, so queryUrl already holds the new
            // string, possibly with "null" text in it, even when the method then throws.
            queryUrl = baseUrl + stpTran;
            queryUrl += service_id;
            queryUrl += "&language=" + language;
            queryUrl += "&sid=" + serviceId;
            queryUrl += "&cid=" + Cid;
            queryUrl += "&access_token=" + accessToken;
            queryUrl += "&uid=" + uid;
            // A null or blank token, uid or base URL sets ERROR_Server and throws. translate
            // catches this and, because err_msg is still null there, reports the code through
            // lastError.
            if(null == accessToken || null == uid || null == baseUrl) {
                Log.e(logTag, "setURL parameter is null!!");
                lastError = ErrorCode.ERROR_Server;
                throw new Exception(lastError.getMessage());
            } else if(accessToken.equals("") || uid.equals("") || baseUrl.equals(""))    {
                Log.e(logTag, "setURL parameter is blank!!");
                lastError = ErrorCode.ERROR_Server;
                throw new Exception(lastError.getMessage());
            }
        } catch (Exception e) {
            // Rethrows the exception unchanged as an unchecked throw, so callers see an undeclared
            // checked Exception rather than a wrapper.
            throw sneakyThrow(e);
        }
    }

    /**
    * Read authentication file and authentication. Or delete file if authentication fails.
    * And Determines whether or configure the authentication procedure or not.
    * @param boolean reAuth: If this is false, read authentication file. If not, it does not read authentication file.
    * @return boolean - True: Authentication procedure is successful, False: Authentication procedure is failure.
    */
    private boolean ensureAuth(boolean reAuth) {
        // With reAuth false, readAuthFile runs first and a true result skips all network work.
        // Otherwise the old token is dropped and the file deleted, requestUserInfo is tried with
        // the current refresh token, and only if that fails is a new refresh token fetched and
        // requestUserInfo tried again. The result is false only when the refresh request fails or
        // the second user-info request fails.
        boolean ret = true;
        if (reAuth || readAuthFile()==false) {
            ret = true;
            // requestUserInfo returns false only while accessToken is null and an error is
            // recorded, so clearing it here keeps an old token from hiding a failed request.
            accessToken = null;
            File file=new File(authFilePath);
            // Removing the file means a failed pass leaves nothing stale for the next
            // readAuthFile; writeAuthFile recreates it after a successful user-info request.
            if(file.exists()) file.delete(); // Delete the authentication file.
            if (requestUserInfo() == false) {
                if (requestRefreshToken() == false)
                    ret = false;
                else
                    ret = requestUserInfo();
            }
        }
        return ret;
    }

    /**
    * Translate procedure.
    * 
    * @param String transText
    * @return String[] - String[0]: Translated string(if an error occurs, return "")
    * String[1]: Translated language(if an error occurs, return "")
    * String[2]: Error code(if a succeed, return null)
    */
    private String[] executeMain(String transText) {
        // Slot 2 stays null unless a task reports an error code; other failures are reported
        // through lastError.
        String[] returnTrans = new String[3];
        returnTrans[0] = "";
        returnTrans[1] = "";

        //Strings for splitting sentences
        int [] recvNum = null;
        // Texts of 1600 characters or fewer go to the server whole; longer texts are broken into
        // pieces of at most 1500, the maximum passed to SentenceBreaker.
        final int split_size = 1500;
        boolean breaked = false;
        
        //Initialize the counter of running threads
        ThreadCount mc = new ThreadCount();
        maxThreads=7;

        try {
            String[] sentence_strs = null;
            Log.i(logTag, "executeMain transText.length(): "+transText.length());            
            if(transText != null && transText.length() > 1600 ) { // Split sentence
                Log.i(logTag, "sentenceBreaker start!!");
                sentence_strs = splitSentences(transText, split_size);
                breaked = true;
            }
            // translate single sentence
            if(breaked==false) {
                recvNum = new int [1];
                sentence_strs = new String[1];
                sentence_strs[0] = transText;
            }
            else {
                // An empty split result returns the empty pair with ERROR_Sentence, unless an
                // earlier error is already recorded.
                if(sentence_strs != null && sentence_strs.length>0) {
                    Log.i(logTag, "sentence_str.length: " + sentence_strs.length);
                    recvNum = new int [sentence_strs.length];
                }
                else {
                    Log.e(logTag, "sentence_str is null");
                    if(lastError == null) lastError = ErrorCode.ERROR_Sentence;
                    return returnTrans;
                }
            }
            // j is the chunk count. For example 3 chunks give 3 threads, and 20 chunks keep 7.
            int j=recvNum.length;
            if(j < maxThreads) maxThreads = j;
            // Chunks are handled in batches of maxThreads. With 10 chunks, batch i=0 starts chunks
            // 0 to 6 and batch i=7 starts chunks 7 to 9, because the check j > i + j2 skips slots
            // 10 to 13 and leaves their controls null.
            for(int i=0; i < recvNum.length; i = i + maxThreads) {
                // Thread for translation
                TranslateTask [] controls = new TranslateTask[maxThreads];
                threads = new Thread[maxThreads];

                //Thread for each sentence
                for (int j2 = 0; j2 < maxThreads; j2++) {
                    if(j > i + j2) {
                        // A cancel seen before a thread starts returns at once with the text
                        // collected from earlier batches.
                        if(canceled == true) {
                            Log.e(logTag, "Translator is canceling!!");
                            return returnTrans;
                        }
                        Log.i(logTag, "sentence_str.length: " + sentence_strs.length + ", number: " + j2 + ", i: " + i);
                        // Each task gets its own chunk plus the shared token, query URL and
                        // counter mc; the wait loop below ends only when mc.count falls to zero.
                        controls[j2] = new TranslateTask(sentence_strs[i+j2], accessToken, queryUrl, mc);
                        threads[j2] = new Thread(controls[j2]);
                        threads[j2].start();
                    }
                }
                
                // The 30 000 ms limit applies to each batch separately, so total time grows with
                // the number of batches.
                long start_time = System.currentTimeMillis();
                //Wait until all threads are finished
                while(mc.count>0) {
                    try {
                        // The counter is polled every 100 ms instead of joining each thread, so
                        // cancel and timeout are noticed within one tick.
                        Thread.sleep(100);

                        {
                            // Time out
                            long inter_time = System.currentTimeMillis() - start_time;
                            if(inter_time >  (1 * 30 * 1000)) {
                                Log.e(logTag, "time out!!");
                                // cancel interrupts the running threads, and canceled is reset
                                // right away so translate treats a timeout as ERROR_Network, which
                                // leads to one retry on the secondary server, not as a user
                                // cancel.
                                this.cancel();
                                canceled = false;
                                lastError = ErrorCode.ERROR_Network;
                                return returnTrans;
                            }
                        }

                        // On a user cancel the partial result is returned, and translate then
                        // blanks the text.
                        if(canceled == true) return returnTrans;
                    }
                    catch(Exception e)
                    {
                        // Exceptions during the wait, such as an interrupted sleep, are logged and
                        // the wait continues.
                        e.printStackTrace();
                        continue;
                    }
                }

                // Results are read by slot index, which matches chunk order, so the translated
                // pieces are concatenated in source order without separators.
                for(int z = 0; z < maxThreads; z++) {
                    if(controls[z] != null && controls[z].result != null) {
                        String[] tmpstr = controls[z].result;
                        if(tmpstr==null) {
                            Log.e(logTag, "TransControll is null");
                            lastError = ErrorCode.ERROR_Exception;
                            return returnTrans;
                        }
                        else if(tmpstr[2]!=null) { // if any error occure...
                            // The first task that reports an error ends the whole call, passing on
                            // its language and error code while keeping the text gathered so far.
                            returnTrans[1] = tmpstr[1];
                            returnTrans[2] = tmpstr[2];
                            return returnTrans; // now return...
                        }
                        else {
                            returnTrans[0] += tmpstr[0];
                            // The first chunk fixes the detected language. A later chunk with
                            // another language gives ERROR_LangDiff; if the first was "unkown",
                            // the later language is kept so translate's retry can use it as the
                            // source.
                            if(returnTrans[1] == null || returnTrans[1].equals(""))
                                returnTrans[1] = tmpstr[1];
                            else {
                                if(returnTrans[1].equals(tmpstr[1]) == false) {
                                    Log.e(logTag, "Language diff error");
                                    if(returnTrans[1].equals("unkown"))
                                        returnTrans[1] = tmpstr[1];
                                    lastError = ErrorCode.ERROR_LangDiff;
                                    return returnTrans;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e2) {
	        // Exceptions from anywhere above, including those rethrown by helpers, end here and
	        // keep any error that was already recorded.
	        e2.printStackTrace();
	        Log.e(logTag, "TransControllException:" + e2.getMessage());
	        if(lastError == null) lastError = ErrorCode.ERROR_Exception;
        }
        return returnTrans;
    }

    /**
     * Send a translation query to server and return the translation string.
     * Sorting function for all procedures.
     *
     * 
	 * @param transText - a string to translated
     * @param fromlan - source language
     * @param tolan - destination language
     * @param server_cid - client id
     * @param service_id - id of service
     * @param context - the context
     * @return String[] - String[0]: Translated string(if an error occurs, return "")
     * String[1]: Translated language(if an error occurs, return "")
     * String[2]: Error string(if a succeed, return null)
     * 
     */
    private String[] translate(String transText, String fromlan, String tolan, String server_cid ,String service_id ,Context context) {
        

        Log.e(logTag, "Translate version : " + version);
        String[] returnTrans = new String[3];
        // An unsupported pair is rejected before the executing flag or any shared state is
        // touched.
        if(CodecUtils.checkLanguages(fromlan, tolan, context) == false) {
            returnTrans[0] = "";
            returnTrans[1] = "";
            returnTrans[2] = ErrorCode.ERROR_Parameter.getCode();
            return returnTrans;
        }
        appContext = context;

        String err_msg = null;
        try {
            // A second call on the same instance during a running translation returns
            // ERROR_Executing without touching credentials.
            if(executing) {
                returnTrans[0] = "";
                returnTrans[1] = "";
                returnTrans[2] = ErrorCode.ERROR_Executing.getCode();
                return returnTrans;
            }
            executing = true;
            lastError = null;
            //Allow network access on the calling thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
            StrictMode.setThreadPolicy(policy);

            //Get auth file.
            authFilePath=new StringBuilder(String.valueOf(context.getFilesDir().toString())).append(ApiConfig.DESC_FILEPATH.getValue()).toString();

            telephonyManager = (TelephonyManager)(appContext.getSystemService(Context.TELEPHONY_SERVICE));
            if(null != telephonyManager)
            {
                // A missing country code becomes an empty string, which readAuthFile can compare
                // and which makes requestUserInfo leave out the ncc parameter.
                countryCode = telephonyManager.getNetworkCountryIso();
            }
            if(null == countryCode) {
                countryCode = "";
            }

            // If the first attempt fails, a forced second attempt follows. Any error other than
            // ERROR_BadToken is cleared first so the second attempt reports its own, and a failure
            // with nothing recorded becomes ERROR_Authen, thrown to the catch below.
            if(ensureAuth(forceReAuth) == false) {
                if(lastError!=ErrorCode.ERROR_BadToken)
                lastError=null;
                if(ensureAuth(true)==false) {
                    if(lastError == null)
                        lastError = ErrorCode.ERROR_Authen;
                    throw new Exception(lastError.getMessage());
                }
            }

            // A cancel during authentication ends the call here with empty text and clears both
            // flags.
            if(canceled==true) {
                returnTrans[0] = "";
                returnTrans[1] = "";
                executing = false;
                canceled = false;
                return returnTrans;
            }

            setUrl(fromlan, tolan, server_cid, service_id);

            returnTrans=executeMain(transText);
            
            // The task's error code wins; otherwise the code of lastError is used, so auth-file
            // write failures or helper errors also count as errors.
            err_msg = returnTrans[2];
            if(err_msg == null && lastError != null) {
                err_msg = lastError.getCode();
            }

            if(err_msg != null) {
                // Each error kind gets exactly one retry. Network or server errors move to the
                // secondary URL if known, a bad token forces re-authentication, a language
                // mismatch reruns with the detected language as source, and a JSON error
                // re-authenticates and moves to the secondary URL.
                if(err_msg==ErrorCode.ERROR_Network.getCode() || err_msg==ErrorCode.ERROR_Server.getCode()) {
                    if(secondaryBaseUrl!=null) baseUrl = secondaryBaseUrl;
                    lastError = null;
                    setUrl(fromlan, tolan, server_cid, service_id);
                    returnTrans=executeMain(transText);
                }
                else if(err_msg==ErrorCode.ERROR_BadToken.getCode()) {
                    // Bad token - reauthen
                    lastError = ErrorCode.ERROR_BadToken;
                    ensureAuth(true);
                    setUrl(fromlan, tolan, server_cid, service_id);
                    returnTrans=executeMain(transText);
                    if(returnTrans[2] == null) {
                        lastError = null;
                    }
                }
                else if(err_msg==ErrorCode.ERROR_LangDiff.getCode()) {
                    // Langauge rediscover - known langauge 
                    lastError = null;
                    // For example, a request from "en-US" whose first chunk came back as another
                    // language is resent with that language as the source.
                    setUrl(returnTrans[1], tolan, server_cid, service_id);
                    returnTrans=executeMain(transText);
                }
                else if(err_msg==ErrorCode.ERROR_Json.getCode()) {
                    lastError = null;
                    try {
                        BufferedReader in = null;
                        InputStreamReader reader = new InputStreamReader(new FileInputStream(authFilePath), "UTF8");
                        in = new BufferedReader(reader);
                        String line = new String();
                        // Decode the first three entries of the auth file.
                        readEntries: {
                            line = in.readLine();
                            if(line == null || line.replace(" ","").equals("")) {
                                line = in.readLine();
                                if(line == null || line.replace(" ","").equals("")) {
                                    in.close();
                                    break readEntries;
                                }
                            }
                            CodecUtils.decrypt(line);

                            line = in.readLine();
                            if(line == null || line.replace(" ","").equals("")) {
                                line = in.readLine();
                                if(line == null || line.replace(" ","").equals("")) {
                                    in.close();
                                    break readEntries;
                                }
                            }
                            CodecUtils.decrypt(line);

                            line = in.readLine();
                            if(line == null || line.replace(" ","").equals("")) {
                                line = in.readLine();
                                if(line == null || line.replace(" ","").equals("")) {
                                    in.close();
                                    break readEntries;
                                }
                            }
                            CodecUtils.decrypt(line);
                            in.close();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Whatever the file reading above yields, this branch always forces new
                    // credentials and then prefers the secondary server before retrying.
                    ensureAuth(true);
                    if(secondaryBaseUrl!=null) baseUrl = secondaryBaseUrl;

                    setUrl(fromlan, tolan, server_cid, service_id);
                    returnTrans=executeMain(transText);
                }
                // The error is recomputed from the retry, so a successful retry clears err_msg
                // unless lastError is still set.
                err_msg = returnTrans[2];
                if(err_msg == null && lastError != null) {
                    err_msg = lastError.getCode();
                }
            }
            if(returnTrans[0] == null) {
                returnTrans[0] = "";
                returnTrans[1] = "";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            if(lastError == null)
                lastError = ErrorCode.ERROR_Exception;
        }
        finally {
            // Runs on every exit from the try, including the early returns, so a failed call never
            // leaves the instance blocked.
            executing = false;
        }

        // Guarantees callers never receive null text.
        if(returnTrans[0] == null) {
            returnTrans[0] = "";
            if(lastError == null)
                lastError = ErrorCode.ERROR_Exception;
        }

        // A cancel blanks the text and skips error reporting, even when an error was recorded.
        if(canceled == true)
            returnTrans[0] = "";

        else if(err_msg != null)
        {
            // Logs the source in two halves, e.g. a 10-character text as characters 0 to 4 and 5
            // to 9. Clearing accessToken makes the next call's readAuthFile skip its in-memory
            // fast path and reload from the file.
            returnTrans[2] = err_msg;
            int len=transText.length();
            if (len > 1)
            {
                Log.i(logTag, "Source first: " + transText.substring(0, len/2));
                Log.i(logTag, "Source second: " + transText.substring(len/2) + "\n");
            }

            accessToken = null;
            Log.e(logTag, "exception Code: " + err_msg);
            CodecUtils.handleError(appContext);
        }
        else if(lastError != null )
        {
            Log.e(logTag, "Exception: " + lastError.getMessage());
            returnTrans[2] = lastError.getCode();
            int len=transText.length();
            if (len > 1)
            {
                Log.e(logTag, "Source first: " + transText.substring(0, len/2));
                Log.e(logTag, "Source second: " + transText.substring(len/2) + "\n");
            }

            accessToken = null;
            Log.e(logTag, "ExcuteException Code: " + returnTrans[2]);
            CodecUtils.handleError(appContext);
        }
        // canceled is reset when a call ends, so a cancel made while idle also affects the next
        // call until that call ends.
        canceled  = false;
        Log.i(logTag, "executeMain end!!");
        return returnTrans;
    }

    /**
     * Request a device hash value and the Refresh Token .
     * Send a query to the server and receive a message.
     *
     * @return true - get refresh token is success false - get refresh token is failed
     */
    private boolean requestRefreshToken() {

        // Stays -1 when no response arrives; only 200 leads on to reading the body.
        int responseCode = -1;
        // Convert device ID value.
        String deviceHash = null;
        // Device hash and Basic authorization header both come from AuthUtils; the IMSI value sent
        // is the configured one, not one read from the device.
        deviceHash = AuthUtils.getDeviceHash(appContext);

        // Get BasicAuthHeader
        String authString = null;
        authString = AuthUtils.getBasicAuthHeader();

        //Set HTTP header.
        String useragent = model + "; " + display + "; Translate=" + version;
        String contenttype = daQueryContentType;
        String imsi = daImsi;


        //Set Basic authentication server URL.
        String requrl = daServer + daGetRefreshToken;
        HttpClient mHttpCilent = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(requrl);
        try
        {
            JSONObject postJsonData = new JSONObject();
            // The body is a JSON object with the hash and IMSI under the configured key names,
            // encoded with the platform default charset.
            postJsonData.put(daKeyDeviceId, deviceHash);
            postJsonData.put(daKeyImsi, imsi);

            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(postJsonData.toString().getBytes());
            httpPost.setEntity(byteArrayEntity);

            String key = useragent;
            ArrayList<NameValuePair> Headerlist = new ArrayList<NameValuePair>();
            // A User-Agent of 512 characters or more sets ERROR_Exception and throws. This is
            // outside the inner try, so the outer catch rethrows it to ensureAuth's caller.
            if( key.length() >= 512) {
                lastError = ErrorCode.ERROR_Exception;
                throw new Exception(lastError.getMessage());
            }
            Headerlist.add(new BasicNameValuePair(userAgentHeader, key));
            
            key = authString;
            Headerlist.add(new BasicNameValuePair(authorizationHeader, key));

            key = contenttype;
            Headerlist.add(new BasicNameValuePair(contentTypeHeader, key));
            
            Iterator<NameValuePair> hitr = Headerlist.iterator();
            while (hitr.hasNext()) 
            {
                NameValuePair hnvp = hitr.next();
                String headerName  = hnvp.getName();
                String headerValue = hnvp.getValue();
                httpPost.addHeader(headerName, headerValue);
            }

            try
            {
                // To send a request to the server for setting the time out
                HttpParams mHttpParams = mHttpCilent.getParams();
                // 10 s to connect and 30 s between reads; the same values are used in
                // requestUserInfo.
                HttpConnectionParams.setConnectionTimeout(mHttpParams, 10000);
                HttpConnectionParams.setSoTimeout(mHttpParams, 30000);
        
                HttpResponse response = mHttpCilent.execute(httpPost);
                HttpEntity respEntity = response.getEntity();
                InputStream httpContent = null;
                responseCode = response.getStatusLine().getStatusCode();
                if (respEntity != null) {
                    httpContent = respEntity.getContent();
                    
                    // Any status other than 200 drains the body and returns false without
                    // recording an error.
                    if(responseCode != 200) {
                        CodecUtils.readStream(httpContent);
                        return false;
                    }
    
                    long len = respEntity.getContentLength();
                    // The read buffer is at least 2048 bytes plus 4. A content length of 5000
                    // gives 5004, and an unknown length of -1 gives 2052.
                    if(len < 2048) len = 2048;
                    int size = (int)len + 4;
                    byte[] buff = new byte[size];
                    int readLen = 0;
    
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    while(-1 != (readLen = httpContent.read(buff, 0, buff.length))) {
                        bos.write(buff, 0, readLen); 
                    }
                    bos.flush();
                        
                    byte[] body = bos.toByteArray();
                    String resMessage = new String(body, "UTF-8");
                    
                    if( responseCode == 400 || responseCode == 404 || 
                            responseCode == 408 || responseCode == 500 || 
                            responseCode == 502 ) {
                        lastError = ErrorCode.ERROR_Server;
                        return false;
                    }
                    // An empty body records ERROR_Exception; the inner catch swallows the throw,
                    // so the method returns false.
                    if(resMessage.equals("")) {
                        lastError = ErrorCode.ERROR_Exception;
                        throw new Exception(lastError.getMessage());
                    }
                    JSONObject json = new JSONObject(resMessage);
                    // duid is stored before refresh_token is read, so a reply that lacks
                    // refresh_token still replaces duid, and the JSONException leads to false.
                    duid = json.getString("duid");
                    refreshToken = json.getString("refresh_token");
                    if((duid==null) || (refreshToken==null)) return false;
                    else return true;
                }
            }
            catch (Exception e) {
                // Network and parse failures are only logged here; lastError stays unchanged and
                // the method returns false.
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            throw sneakyThrow(e);
        }
        return false;
    }

    /**
     * Request user informations from the authentication server.
     *
     * @return true - get user informations is success false - get user informations is failed
     */
    private boolean requestUserInfo() {

        long auth_time = System.currentTimeMillis();

        //Set HTTP header.
        String usragt = model + "; " + display + "; Translate=" + version;
        String accpt = authQueryAccept;

        //Set authentication sever URL
        String apiURL = authServer + stpGetUser;
        
        HttpClient mHttpCilent = new DefaultHttpClient();
        // Defaults are used unless the SIM operator code has 5 or 6 digits, which are split after
        // the third: "12345" gives 123 and 45, "123456" gives 123 and 456.
        String mcc = "450";
        String mnc = "06";
        // Needs the telephonyManager that translate looks up; this call is outside any try in this
        // method.
        String mccmncTmp = telephonyManager.getSimOperator();
        if(null != mccmncTmp && ( mccmncTmp.length() == 5 || mccmncTmp.length() == 6 )) {
            mcc = mccmncTmp.substring(0, 3);
            mnc = mccmncTmp.substring(3, mccmncTmp.length());
        }

        // The two branches differ only in the ncc parameter, which is sent only when the country
        // code has two or three characters.
        if(null == countryCode || !((countryCode.length() == 2) || (countryCode.length() == 3))) { 
            apiURL += "option=" + "131" + "&refresh_token=" 
            +  refreshToken + "&client_id=" + serviceId + "&uid=" + duid 
            +"&mcc=" + mcc+"&mnc=" + mnc + "&ssl=" + "1"; 
        } else { 
            apiURL +="option=" + "131" + "&refresh_token=" 
            +  refreshToken + "&client_id=" + serviceId + "&uid=" + duid 
            +"&mcc=" + mcc+"&mnc=" + mnc + "&ncc=" + countryCode + "&ssl=" + "1"; 
        }
        HttpGet httpGet = new HttpGet(apiURL);
        try
        {
            ArrayList<NameValuePair> Headerlist = new ArrayList<NameValuePair>();
            String key = usragt;
            if( key.length() >= 512) {
                lastError = ErrorCode.ERROR_Exception;
                throw new Exception(lastError.getMessage());
            }
            Headerlist.add(new BasicNameValuePair(userAgentHeader, key));
    
            key = accpt;
            Headerlist.add(new BasicNameValuePair(acceptHeader, key));
            
            Iterator<NameValuePair> hitr = Headerlist.iterator();
            while (hitr.hasNext()) 
            {
                NameValuePair hnvp = hitr.next();
                String headerName  = hnvp.getName();
                String headerValue = hnvp.getValue();
                httpGet.addHeader(headerName, headerValue);
            }
            
            try
            {
                // To send a request to the server for setting the time out
                HttpParams mHttpParams = mHttpCilent.getParams();
                HttpConnectionParams.setConnectionTimeout(mHttpParams, 10000);
                HttpConnectionParams.setSoTimeout(mHttpParams, 30000);
    
                // Reset just before the request so the IOException log reports how long the
                // request itself took.
                auth_time = System.currentTimeMillis();

                HttpResponse response = mHttpCilent.execute(httpGet);
    
                HttpEntity respEntity = response.getEntity();
                InputStream httpContent = null;
                String resMessage = null;
                int responseCode = response.getStatusLine().getStatusCode();
                if (respEntity != null) {
                    httpContent = respEntity.getContent();

                    // Only a 200 body goes through decodeMessage; a decode failure counts as
                    // ERROR_BadToken, which makes translate force re-authentication.
                    if(responseCode == 200) {
                        long len = respEntity.getContentLength();
                        if(len < 2048) len = 2048;
                        int size = (int)len + 4;
                        byte[] buff = new byte[size];
                        int readLen = 0;
    
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        while(-1 != (readLen = httpContent.read(buff, 0, buff.length))) {
                            bos.write(buff, 0, readLen); 
                        }
                        bos.flush();
                        
                        byte[] body = bos.toByteArray();
                        // Decrypt body message.
                        try {
                            resMessage = CodecUtils.decodeMessage(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(logTag, "Exception:" + e.getMessage());
                            lastError = ErrorCode.ERROR_BadToken;
                            return false;
                        }
                    } else {
                        // Other status bodies are read as text and still parsed as JSON below.
                        resMessage = CodecUtils.readStream(httpContent);
                    }

                    // These statuses record ERROR_Server but parsing continues; a later JSON
                    // failure keeps ERROR_Server because the catch only fills an empty error.
                    if( responseCode == 400 || responseCode == 404 || 
                            responseCode == 408 || responseCode == 500 || 
                            responseCode == 502 ) {
                        lastError = ErrorCode.ERROR_Server;
                    }
                    else if(resMessage.equals("")) {
                        lastError = ErrorCode.ERROR_Exception;
                        throw new Exception(lastError.getMessage());
                    }
                    JSONObject json = new JSONObject(resMessage);
                    String rmsg = json.getString("rmsg");
                    if(rmsg.equals("Success")) {
                        Log.i(logTag, "getUserInfo Success!!");
                        accessToken = json.getString("access_token");
                        uid = json.getString("uid");
                        // gld_region holds a JSON object whose primary and secondary arrays each
                        // give the first element's address. An address X becomes protocol + X +
                        // "/".
                        String strBaseUrl = json.getString("gld_region");
        
                        JSONObject jsonRegion = new JSONObject(strBaseUrl);
                        String strPrimary = jsonRegion.getString("primary");
                        JSONArray jsonArrayPrimary = new JSONArray(strPrimary);
                        JSONObject jsonPrimary = jsonArrayPrimary.getJSONObject(0);
                        String strPrimaryAddr = jsonPrimary.getString("address");
                        baseUrl = protocol + strPrimaryAddr + "/";
    
                        String strSecondary = jsonRegion.getString("secondary");
                        JSONArray jsonArraySecondary = new JSONArray(strSecondary);
                        JSONObject jsonSecondary = jsonArraySecondary.getJSONObject(0);
                        String strSecondaryAddr = jsonSecondary.getString("address");
                        secondaryBaseUrl = protocol + strSecondaryAddr + "/";
                        
                        // A failed write records ERROR_FileAuthen, but the method still returns
                        // true because accessToken is now set; translate then reports the code
                        // after translating.
                        if (!writeAuthFile()) {
                            Log.e(logTag, "Exception: FileAuthenWrite fail");
                            lastError = ErrorCode.ERROR_FileAuthen;
                        }
                        
                    } else {
                        Log.e(logTag, resMessage);
                        Log.e(logTag, "[rmsg: " + rmsg +"]");
                        String rcode = json.getString("rcode");
                        // 49053 records ERROR_BadToken and returns false. 49055, 49057 and 49059
                        // clear the error and return false, so ensureAuth goes on to fetch a new
                        // refresh token. Every other rcode records ERROR_Exception unless an error
                        // is already set.
                        if(rcode.equals("49053")) {
                            Log.e(logTag, "Token expired!!");
                            lastError = ErrorCode.ERROR_BadToken;
                            return false;
                        } else if( rcode.equals("49055") ||
                                rcode.equals("49057") ||
                                rcode.equals("49059")) {
                            Log.e(logTag, "Token error - rcode: "+rcode);
                            lastError = null;
                            return false;
                        } else if(rcode.equals("19001")) {
                            Log.e(logTag, "Token certification error!!");
                        } else if(rcode.equals("19007")) {
                            Log.i(logTag, "RefreshToken expire!!");
                        }
                        if(lastError == null) 
                            lastError = ErrorCode.ERROR_Exception;
                    }
                    
                    httpContent.close();
                }
            }
            catch (ClientProtocolException cpe) {
                cpe.printStackTrace();
                Log.e(logTag, "ClientProtocolException:" + cpe.getMessage());
                if(lastError == null)
                    lastError= ErrorCode.ERROR_Protocol;
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                
                // Removes the protocol and every "/" from authServer and deletes the remaining
                // string from the logged message.
                String print_ip = authServer.replace(protocol, "");
                print_ip = print_ip.replace("/", "");
                Log.e(logTag, "IOException:" + ioe.getMessage().replace(print_ip, ""));
                
                // Connection and timeout messages map to ERROR_Server, host-resolution failures to
                // ERROR_Network, and anything else to ERROR_IO when no error is yet recorded.
                if( ioe.getMessage().matches(".*Connection to http.*")) {
                    lastError = ErrorCode.ERROR_Server;
                } else if( ioe.getMessage().matches(".*timed out.*")) {
                    lastError = ErrorCode.ERROR_Server;
                } else if( ioe.getMessage().matches(".*Unable to resolve host.*")) {
                    lastError = ErrorCode.ERROR_Network;
                } else if(lastError == null)
                    lastError= ErrorCode.ERROR_IO;

                long time = System.currentTimeMillis() - auth_time;
                Log.e(logTag, "IOException auth_time: "+time);
            }
            catch (JSONException je) {
                je.printStackTrace();
                Log.e(logTag, "JSONException:" + je.getMessage());
                if(lastError == null)
                    lastError = ErrorCode.ERROR_Json;
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e(logTag, "Exception:" + e.getMessage());
                if(lastError == null)
                    lastError = ErrorCode.ERROR_Exception;
            }
            
            mHttpCilent.getConnectionManager().shutdown();
            
            // Failure means no token and a recorded error. Because ensureAuth nulls the token
            // first, a failed request there always yields false, while a call that starts with a
            // token still returns true.
            if((accessToken==null)&&(lastError!=null)) {
                Log.e(logTag, "Exception: " + lastError.getMessage());
                return false;
            }
            return true;
        }
        catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Read Auth file.
     * To read this file contains the following contents.
     * (Last time a refresh token, a Device Unique ID, Access Token,
     * UserID, the base URLs that are used  for hyper text transfer protocol, country code).
     * 
     * @return true - reading auth file is success false - reading auth file is failed 
     */
    private boolean readAuthFile() {
    
        BufferedReader in = null;
        
        try {
            //Check global variables.
            if((accessToken!=null) && (uid!=null) && (baseUrl!=null) && !baseUrl.equals(secondaryBaseUrl)) {
                return true;
            }
            // A missing file throws; the catch then closes a null reader, which throws again and
            // is caught, so the result is false.
            InputStreamReader reader = new InputStreamReader(new FileInputStream(authFilePath), "UTF8");
            in = new BufferedReader(reader);
            String line = new String();
            
            // Seven entries are read in the order writeAuthFile writes them. Each may follow one
            // blank or space-only line, but two such lines or end of file in a row return false.
            String refreshTokenTmp = in.readLine();
            if(refreshTokenTmp  == null || refreshTokenTmp.replace(" ","").equals("")) {
                refreshTokenTmp = in.readLine();
                if(refreshTokenTmp  == null || refreshTokenTmp.replace(" ","").equals("")) {
                    in.close();
                    return false;
                } else {
                    refreshTokenTmp = CodecUtils.decrypt(refreshTokenTmp);
                }
            } else {
                refreshTokenTmp = CodecUtils.decrypt(refreshTokenTmp);
            }

            String duidTmp = in.readLine();
            if(duidTmp  == null || duidTmp.replace(" ","").equals("")) {
                duidTmp = in.readLine();
                if(duidTmp  == null || duidTmp.replace(" ","").equals("")) {
                    in.close();
                    return false;
                } else {
                    duidTmp = CodecUtils.decrypt(duidTmp);
                }
            } else {
                duidTmp = CodecUtils.decrypt(duidTmp);
            }
            String accessTokenTmp = in.readLine();
            if(accessTokenTmp  == null || accessTokenTmp.replace(" ","").equals("")) {
                accessTokenTmp = in.readLine();
                if(accessTokenTmp  == null || accessTokenTmp.replace(" ","").equals("")) {
                    in.close();
                    return false;
                } else {
                    accessTokenTmp = CodecUtils.decrypt(accessTokenTmp);
                }
            } else {
                accessTokenTmp = CodecUtils.decrypt(accessTokenTmp);
            }

            String uidTmp = in.readLine();
            if(uidTmp  == null || uidTmp.replace(" ","").equals("")) {
                uidTmp = in.readLine();
                if(uidTmp  == null || uidTmp.replace(" ","").equals("")) {
                    in.close();
                    return false;
                } else {
                    uidTmp = CodecUtils.decrypt(uidTmp);
                }
            } else {
                uidTmp = CodecUtils.decrypt(uidTmp);
            }

            String baseUrlTmp = in.readLine();
            if(baseUrlTmp  == null || baseUrlTmp.replace(" ","").equals("")) {
                baseUrlTmp = in.readLine();
                if(baseUrlTmp  == null || baseUrlTmp.replace(" ","").equals("")) {
                    in.close();
                    return false;
                } else {
                    baseUrlTmp = CodecUtils.decrypt(baseUrlTmp);
                }
            } else {
                baseUrlTmp = CodecUtils.decrypt(baseUrlTmp);
            }

            String secondaryBaseUrlTmp = in.readLine();
            if(secondaryBaseUrlTmp  == null || secondaryBaseUrlTmp.replace(" ","").equals("")) {
                secondaryBaseUrlTmp = in.readLine();
                if(secondaryBaseUrlTmp  == null || secondaryBaseUrlTmp.replace(" ","").equals("")) {
                    in.close();
                    return false;
                } else {
                    secondaryBaseUrlTmp =CodecUtils.decrypt(secondaryBaseUrlTmp);
                }
            } else {
                secondaryBaseUrlTmp = CodecUtils.decrypt(secondaryBaseUrlTmp);
            }

            String countryCodeTmp = null;
            countryCodeTmp = in.readLine();
            if(countryCodeTmp  == null || countryCodeTmp.replace(" ","").equals("")) {
                countryCodeTmp = in.readLine();
                if(countryCodeTmp  == null || countryCodeTmp.replace(" ","").equals("")) {
                    in.close();
                    return false;
                } else {
                    countryCodeTmp = CodecUtils.decrypt(countryCodeTmp);
                }
            } else {
                countryCodeTmp = CodecUtils.decrypt(countryCodeTmp);
            }
            in.close();

            // The statics are assigned before validation, so even a file rejected below replaces
            // the shared credentials.
            refreshToken = refreshTokenTmp;
            duid = duidTmp;
            accessToken = accessTokenTmp;
            uid = uidTmp;
            baseUrl = baseUrlTmp;
            secondaryBaseUrl = secondaryBaseUrlTmp;

            // Minimum lengths are 9 for the refresh token, 17 for duid, 9 for the access token, 10
            // for uid and 15 for the base URL, and the stored country code must equal the current
            // one. The secondary URL is not checked.
            if(refreshToken != null && refreshToken.length() >= 9 &&
               (duid != null && duid.length() >= 17) && (accessToken != null && accessToken.length() >= 9) &&
               (uid != null && uid.length() >= 10) && (baseUrl != null && baseUrl.length() >= 15)
               && (countryCodeTmp.equals(countryCode))) {
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            try {
                in.close();
            } catch(Exception ef) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Write auth file.
     * Write the following contents
     * (Last time a refresh token, a Device Unique ID, Access Token,
     * UserID, the base URLs that are used  for hyper text transfer protocol, country code).
     * 
     * @return false if it fails, true if succeeds
     */
    private boolean writeAuthFile() {

        BufferedWriter out = null;
        boolean ret=false;
        
        try {
            Log.i(logTag, "FileAuthenWrite Start!");
            // The old file is removed first so its entries are fully replaced.
            File file=new File(authFilePath);
            if(file.exists()) {
                boolean ret_value = file.delete();
                Log.i(logTag, "file.delete: " + ret_value);
            }
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(authFilePath), "UTF8");
            out = new BufferedWriter(writer);
            
            {
                // Flag 2 is Base64.NO_WRAP, which keeps each entry on one line as readAuthFile's
                // line-per-entry reading requires.
                String str = Base64.encodeToString(CodecUtils.encrypt(refreshToken), 2);
                out.write(str, 0, str.length());
                out.newLine();
            }
            out.flush();
            {
                String str = Base64.encodeToString(CodecUtils.encrypt(duid), 2);
                out.write(str, 0, str.length());
                out.newLine();
            }
            out.flush();
            {
                String str = Base64.encodeToString(CodecUtils.encrypt(accessToken), 2);
                out.write(str, 0, str.length());
                out.newLine();
            }
            out.flush();
            {
                String str = Base64.encodeToString(CodecUtils.encrypt(uid), 2);
                out.write(str, 0, str.length());
                out.newLine();
            }
            out.flush();
            {
                String str = Base64.encodeToString(CodecUtils.encrypt(baseUrl), 2);
                out.write(str, 0, str.length());
                out.newLine();
            }
            out.flush();
            {
                String str = Base64.encodeToString(CodecUtils.encrypt(secondaryBaseUrl), 2);
                out.write(str, 0, str.length());
                out.newLine();
            }
            out.flush();
            {
                String str = Base64.encodeToString(CodecUtils.encrypt(countryCode), 2);
                out.write(str, 0, str.length());
                out.newLine();
            }
            // A trailing blank line follows the seven entries; readAuthFile never reads past the
            // seventh.
            out.newLine();
            out.flush();
            out.close();
            ret=true;
        }
        catch (Exception e) {
            // A failure returns false. The writer may be null here, and that close error is caught
            // too, so a partial file can remain, and readAuthFile rejects it if entries are
            // missing.
            e.printStackTrace();
            try {
                out.close();
            } catch (Exception iofe) {
                iofe.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Check user input cancel or exit or not
     * 
     * @param     none
     * @return    boolean - true: activity is cancel status, false: activity is running
     */
    public boolean isCanceling() {
        return canceled;
    }

    /**
     * To split a string into sentences.
     *
     * @param allSentenceStr - string containing the sentence
     * @param sentenceLen - maximum length of a split sentence
     * @return String[] - string of broken sentence
     */
    public String[] splitSentences(String allSentenceStr, int sentenceLen) {

        List<String> sentenceList = new ArrayList<String>();

        try {
            // Reading line by line ends every line with a single '\n', including the last:
            // "a\r\nb" becomes "a\nb\n".
            InputStream is = new ByteArrayInputStream(allSentenceStr.getBytes("UTF8"));
            BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF8"));
            StringBuilder total = new StringBuilder();
            for (String line; (line = r.readLine()) != null; ) {
                total.append(line).append('\n');
            }

            r.close();

            sentenceCount = 0;
        
            SentenceBreaker sb = new SentenceBreaker();
            sb.setMaxLength(sentenceLen );
            sb.setListener(new ResultCollector(this, sentenceList));
            // Sentences are always broken with English rules, whatever the source language is.
            sb.breakText(Locale.ENGLISH, total.toString());
            // The array has exactly sentenceCount entries taken from the list in order; a count
            // above the list size throws and ends in the catch below.
            String[] rets = new String[sentenceCount];
            for(int i=0; i<sentenceCount; i++)
                rets[i] = sentenceList.get(i);
            return rets;
        }
        catch(Exception e) {
            e.printStackTrace();
            Log.e(logTag, "Exception: " + e.getMessage());
            // Records ERROR_Sentence and rethrows unchecked; executeMain's catch keeps this error
            // because it only fills an empty one.
            lastError = ErrorCode.ERROR_Sentence;
            throw sneakyThrow(new Exception(lastError.getMessage()));
        }
    }

    /**
     * Translate procedure for HTML text.
     * 
     * @param sourceText - source string to translate
     * @param sFrom - source language
     * @param sTo - destination language
     * @param cliendId - id of client
     * @param serviceid - service id  
     * @param context - the context
     * @return String[] - String[0]: Translated string(if an error occurs, return "")
     * String[1]: Translated language(if an error occurs, return "")
     * String[2]: Error code(if a succeed, return null)
     */
    public String[] translateHtml(String sourceText, String sFrom,
                    String sTo, String cliendId, String serviceid, Context context) {
        String[] returnResult = new String[3];
        returnResult[0] = "";
        returnResult[1] = "";

        Log.i(logTag, "executeHTML start!");

        try {
            // Windows line endings are turned into '\n' before text extraction.
            String chkEnter = sourceText.replace("\r\n", "\n");
            HtmlTextProcessor htmlTextProcessor= new HtmlTextProcessor();
            String resultTextList = htmlTextProcessor.extractText(chkEnter, true);
            Log.i(logTag, chkEnter);

            // translate always returns non-null text, so the replacements below cannot fail on
            // null.
            returnResult = translate(resultTextList, sFrom, sTo, cliendId, serviceid, context);
            returnResult[0] = returnResult[0].replace("  ", " ");
            // The two longer patterns are replaced before plain "--\n", because replacing "--\n"
            // first would break them apart.
            returnResult[0] = returnResult[0].replace("--\n++--\n", "+--+");
            returnResult[0] = returnResult[0].replace("--\n++ --\n", "+--+");
            returnResult[0] = returnResult[0].replace("--\n", "\n");

            // Markers are cleaned before restoreHtml, and "++" is turned into a space only after
            // the HTML is rebuilt and normalized.
            returnResult[0] = htmlTextProcessor.restoreHtml(returnResult[0]);
            returnResult[0] = HtmlTextProcessor.normalize(returnResult[0]);
            returnResult[0] = returnResult[0].replace("++", " ");

            chkEnter = returnResult[0];
            Log.i(logTag, chkEnter);
        }
        catch(Exception e) {
            // Any failure, including one inside the HTML processor, returns empty text with
            // ERROR_Exception.
            e.printStackTrace();
            Log.e(logTag, "executeHTML error!!");
            returnResult[0] = "";
            returnResult[1] = "";
            returnResult[2] = ErrorCode.ERROR_Exception.getCode();
        }
        Log.i(logTag, "executeHTML end!");

        return returnResult;
    }

    /**
     * Check whether a translation is executing.
     * 
     * @param none
     * @return boolean    true: activity is executing, false: activity is not running
     */
    public boolean isExecuting() {
        return executing;
    }

    /**
     * Translate procedure for plain text.
     * 
     * @param  sourceText - source string to translate
     * @param  sFrom - source language
	 * @param  sTo - destination language
     * @param  cliendId - id of client
     * @param  serviceid - service id  
     * @param  context - the context
     * @return String[] - String[0]: Translated string(if an error occurs, return "")
     * String[1]: Translated language(if an error occurs, return "")
     * String[2]: Error code(if a succeed, return null)
     */
    public String[] translateText(String sourceText, String sFrom,
                    String sTo, String cliendId, String serviceid, Context context) {

        String[] returnResult = {"","",""};

        try {
            // Each newline becomes " --\n" so line breaks survive translation; every newline adds
            // three characters toward the 1600-character split limit. If the server returns "A
            // --\nB" unchanged, the result after the replacements below is "A \nB".
            String chkEnter = sourceText.replace("\n", " --\n");
            returnResult = translate(chkEnter, sFrom, sTo, cliendId, serviceid, context);
            if(null != returnResult[0]){
                returnResult[0] = returnResult[0].replace("  ", " ");
                returnResult[0] = returnResult[0].replace("--\n", "\n");
            }
        }
        catch(Exception e) {
        // Covers a null sourceText and any exception from translate, returning empty text with
        // ERROR_Exception.
        e.printStackTrace();
        returnResult[0] = "";
        returnResult[1] = "";
        returnResult[2] = ErrorCode.ERROR_Exception.getCode();
        }

        return returnResult;
    }

    /**
     * To cancel translating data.
     * 
     * @param none
     * @return boolean - true: canceling started, false: already canceling
     */
    public boolean cancel() {
        // A second cancel before the current call ends returns false and does nothing more.
        if(canceled)
            return false;

        canceled = true;
        
        //Cancel thread
        for(int i = 0; i < maxThreads; i++) {
            if(threads != null && threads[i] != null) {
                if(threads[i].isAlive()) {
                    threads[i].interrupt();
                }
            }
        }
        return true;
    }

    /**
     * To get all pairable language list.
     * 
     * @param none
     * @return String[][] - list of language pairs
     */
    public String[][] getLanguagePairs() {
    String [] availableLanguage = { "ko-KR/en-US", "ko-KR/ja-JP", "ko-KR/zh-CN", "ja-JP/ko-KR", "ja-JP/en-US", "ja-JP/zh-CN", "zh-CN/ko-KR", "zh-CN/en-US", "zh-CN/ja-JP", "en-US/ko-KR", "en-US/ja-JP", "en-US/zh-CN", "en-US/fr-FR", "en-US/es-ES", "en-US/de-DE", "en-US/it-IT", "en-US/pt-PT", "en-US/ru-RU", "en-UK/fr-FR", "en-UK/de-DE", "en-UK/it-IT", "en-UK/es-ES", "en-UK/pt-PT", "en-UK/ru-RU", "fr-FR/en-US", "fr-FR/en-UK", "de-DE/en-US", "de-DE/en-UK", "it-IT/en-US", "it-IT/en-UK", "es-ES/en-US", "es-ES/en-UK", "pt-PT/en-US", "pt-PT/en-UK", "ru-RU/en-US", "ru-RU/en-UK" };
        // Each "from/to" string is split into a two-element row, e.g. "ko-KR/en-US" becomes
        // {"ko-KR", "en-US"}. translate does not use this list; it checks pairs through
        // CodecUtils.checkLanguages.
        String [][] retArray =  new String[availableLanguage.length][2];
        for(int i = 0; i < availableLanguage.length; i++) {
            retArray[i] = availableLanguage[i].split("/");
        }
        return retArray;
    }

    /**
     * Rethrows the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of type erasure the cast is not checked at runtime, so any throwable, checked or
        // not, is thrown without being declared. The RuntimeException return type lets callers
        // write "throw sneakyThrow(e)" so the compiler sees the path end.
        throw (T) thrown;
    }
}
