/*
 * Uploads a local file to an S3-style bucket with a single HTTP PUT, signed with HMAC-SHA1 over a
 * canonical string built from the request headers. upload first loads a stored token (S3TokenData)
 * and checks its age; when it is stale, fetchS3Token2 gets a new one from the API, saves it and
 * re-enters upload, and startUpload then builds the object key and runs S3UploadAsyncTask on the
 * thread pool. The static tokenData field is shared by all of these steps, including the task
 * constructor, so it must be set before a task is created. Byte counts flow from
 * CountingOutputStream through ProgressOutHttpEntity to publishProgress and the listener, and the
 * task's result marker selects onSuccess with the URL or onFailure.
 */
package com.lormetor.video.utils.s3;

import android.os.AsyncTask;

import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.utils.FilenameUtils;
import com.lormetor.video.utils.MD5Utils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;

public class S3UpLoader {

    /**
     * Maps each kind of upload to the folder prefix that buildObjectKey puts before the year;
     * every prefix ends in "/" because the year is appended directly, and AVATAR, VIDEO and
     * DEFAULT share "img/".
     */
    public enum FileType {
        AVATAR("img/"), GIF_AVATAR("gifAvatar/"), LIVING_PICS("living_pics/"), VIDEO(
                "img/"), DEFAULT("img/");

        private String folder;

        FileType(String folder) {
            this.folder = folder;
        }

        public String getFolder() {
            return folder;
        }
    }

    public static final String LOG_TAG = "Meshing." + S3UpLoader.class.getSimpleName();

    /**
     * Shared by upload, the fetch callback, startUpload and the task constructor; each call to
     * upload replaces it, first with the stored copy and then with null if that copy is stale.
     */
    private static S3TokenData tokenData = null;


    /**
     * 上传文件至S3
     */
    public static void upload(File file, FileType fileType, S3UploadListener listener) {
        // 先从本地加载token
        tokenData = S3TokenData.load();

        // The token is usable while the absolute gap between now and the time it was saved is
        // below its timeout, so a small gap either way passes: localTime 1000, now 5000 and
        // timeout 10000 give diff 4000, and the upload starts at once.
        if (tokenData != null) {
            long now = Utils.now();
            long diff = now - tokenData.localTime;
            MyLog.error(LOG_TAG, tokenData.toString());

            // check token的有效性
            if (Math.abs(diff) < tokenData.timeout) {
                MyLog.info(LOG_TAG, "[!] token useful : " + diff + " / " + tokenData.timeout
                        + ";now:" + now);
                startUpload(file, listener, fileType);
                return;
            }
        }

        // token不好用
        tokenData = null;

        // 获取 token2
        fetchS3Token2(file, listener, fileType);
    }

    /**
     * 从服务器获取s3 token
     */
    private static void fetchS3Token2(final File file, final S3UploadListener listener, final FileType fileType) {
        // On success the response is parsed into a token, saved and then upload is called again,
        // which reloads the token from local storage with S3TokenData.load instead of reusing the
        // parsed object; a parse failure or a request failure both end in listener.onFailure.
        ApiHelper.getApi().getCloudStoreToken()
                .subscribe(new ApiSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                tokenData = S3TokenData.parse(result);

                if (tokenData == null) {
                    MyLog.info(LOG_TAG, "fetchS3Token() sTokenData == null.");
                    listener.onFailure();
                } else {
                    tokenData.save2(); // 获取到新的token, 同时保存本地
                    MyLog.info(LOG_TAG,
                            "fetchS3Token() success, sTokenData = " + tokenData);

                    // 重新上传
                    upload(file, fileType, listener);
                }
            }

            @Override
            public void onFailure(int code, Map<String, Object> headers, String errorMessage) {
                MyLog.info(LOG_TAG, "fetchS3Token() !onLoadFail.");

                listener.onFailure();
            }
        });
    }

    /**
     * 开始上传文件至S3
     */
    private static void startUpload(File file, S3UploadListener listener, FileType fileType) {
        // When the file does not exist the method returns without calling any listener method.
        if (file.exists()) {
            // 保存token
            tokenData.save2();

            // The suffix becomes "." plus whatever FilenameUtils.getName returns, and
            // buildObjectKey appends it right after the MD5.
            String suffix = FilenameUtils.getName(file.getName());
            suffix = "." + suffix;

            // A null fileType falls back to DEFAULT, so the key still starts with "img/".
            String folder = fileType == null ? FileType.DEFAULT.getFolder() : fileType.getFolder();

            // 组装objectKey
            String objectKey = buildObjectKey(file, folder, suffix, tokenData.serverTime);

            // 完整路径
            objectKey = tokenData.dirName + "/" + objectKey;

            // 回调通知用户
            listener.onStart();

            // The signing time is now on the server's clock: the local time plus the offset the
            // token was fetched with. It becomes the Date header of the request.
            long signTime = tokenData.getServerTimeOffset() + Utils.now();

            // 任务
            S3UploadAsyncTask task = new S3UploadAsyncTask(tokenData.bucket, objectKey, file,
                    tokenData.accessKey, tokenData.secretAccessKey, tokenData.token, signTime);

            // The listener is set before executeOnExecutor, so the progress and finish callbacks
            // on the main thread already see it.
            task.setListener(listener);

            // 执行AsyncTask
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 上传任务 异步线程
     */
    public static class S3UploadAsyncTask extends AsyncTask<String, Integer, String> {
        private String bucket;

        private String objectKey;

        private File file;

        // aws的
        private String accessKeyId;

        // aws的私钥
        private String secretKey;

        // aws的 token
        private String sessionToken;

        private S3UploadListener listener;

        // 签名的请求时间戳
        private long timestamp;

        /**
         * Copied from the static tokenData when the task is built, so a later token change does
         * not alter this task's URL or Host header.
         */
        private String host;

        /**
         * Filled in doUpload and read by computeSignature, so the signed headers must all be
         * present before signing.
         */
        private Map<String, String> headers;

        private boolean useProxy = false;

        /**
         * doUpload returns one of these two markers, and onUploadFinished treats any result other
         * than failureMarker as success.
         */
        private String successMarker = "OK";

        private String failureMarker = "FAILED";

        private String proxyHost = "10.10.40.6";

        private int proxyPort = 7777;

        /**
         * Reads tokenData.getHost(), so the static token must be non-null when a task is
         * constructed.
         */
        public S3UploadAsyncTask(String bucket, String objectKey, File file, String accessKeyId,
                                 String secretKey, String sessionToken, long timestamp) {
            this.bucket = bucket;
            this.objectKey = objectKey;
            this.file = file;
            this.accessKeyId = accessKeyId;
            this.secretKey = secretKey;
            this.sessionToken = sessionToken;
            this.timestamp = timestamp;
            this.host = tokenData.getHost();
        }

        @Override
        protected String doInBackground(String... params) {
            return doUpload(params);
        }

        /**
         * The order matters: Date, Content-Type and the x-amz- headers go into the map before
         * computeSignature, because buildStringToSign signs exactly those, while Authorization and
         * Host are added afterwards and are not part of the signed string.
         */
        protected String doUpload(String[] params) {
            headers = new HashMap<String, String>();
            headers.put("x-amz-acl", "public-read");
            headers.put("User-Agent",
                    "aws-sdk-java/1.9.6 Windows_7/6.1 Java_HotSpot(TM)_Client_VM/24.71-b01/1.7.0_71 com.amazonaws.services.s3.transfer.TransferManager/1.9.6");
            headers.put("Content-Type", "application/octet-stream");
            // The Date header carries the server-adjusted timestamp, so the time the signature
            // covers matches the server's clock.
            headers.put("Date", formatRfc822Date(new Date(timestamp)));
            headers.put("x-amz-security-token", sessionToken);

            MyLog.info(LOG_TAG, "[!]请求时间戳：" + timestamp + " / "
                    + formatRfc822Date(new Date(timestamp)));

            String sign = computeSignature();

            if (sign != null) {

                // Authorization takes the form "AWS accessKeyId:signature", with the Base64 or hex
                // form decided by Sign.sign.
                headers.put("Authorization", "AWS " + accessKeyId + ":" + sign);
                // Host and URL both use the form bucket.host, taken from the shared static
                // tokenData when the task was created.
                headers.put("Host", bucket + "." + host);

                String url = getTargetUrl();

                MyLog.info(LOG_TAG, "begin upload, using HttpPut, targetUrl = " + url);

                HttpPut put = new HttpPut(url);

                for (Map.Entry<String, String> h : headers.entrySet()) {
                    put.addHeader(h.getKey(), h.getValue());
                }

                put.getParams().setParameter("http.protocol.expect-continue", true); // 设置是否进行“预请求”。
                put.getParams().setParameter(
                        "http.protocol.expect-continue", true);

                // A null entity means the file could not be opened, and the upload is reported as
                // a failure without any request being sent.
                HttpEntity entity = createRequestEntity(file);

                if (entity == null) {
                    MyLog.info(LOG_TAG, "[-] entity failed!");
                    return failureMarker;
                }

                final long contentLength = entity.getContentLength();

                ProgressOutHttpEntity progressEntity = new ProgressOutHttpEntity(entity,
                        new ProgressOutHttpEntity.ProgressListener() {
                            @Override
                            public void onProgress(long transferred) {
                                // Multiplying by 100 before dividing keeps integer precision: 2500
                                // bytes of 10000 gives 25, which reportProgress turns into 0.25.
                                publishProgress((int) ((transferred * 100) / contentLength));
                            }
                        });

                boolean result = executePut(put, progressEntity);
                return result ? successMarker : failureMarker;

            } else {
                MyLog.info(LOG_TAG, "[-] sign failed!");
                return failureMarker;
            }
        }

        private String getTargetUrl() {
            // This reads the host captured by the task. The success URL
            // in onUploadFinished is built here as well.
            return "https://" + bucket + "." + host + "/" + objectKey;
        }

        /**
         * The resource path is "/bucket/objectKey", and passing null as the expires argument keeps
         * the Date header value in the signed string. Any exception thrown by Sign.sign leaves the
         * signature null, and doUpload then returns failureMarker.
         */
        private String computeSignature() {
            String defaultContentType = null;
            String method = "PUT";
            String timeString = "/" + bucket + "/" + objectKey;

            String stringToSign = buildStringToSign(method, timeString, headers,
                    defaultContentType);
            String signature = null;

            try {
                signature = Sign.sign(stringToSign, secretKey, "HmacSHA1");
            } catch (Exception e) {
            }

            return signature;
        }

        /**
         * Content-Length comes from file.length(), and the open stream is passed to
         * RepeatableInputStreamRequestEntity without being closed here.
         */
        private HttpEntity createRequestEntity(File file) {
            HttpEntity entity = null;
            Map<String, String> requestHeaders = new HashMap<String, String>();
            requestHeaders.put("Content-Type", "application/octet-stream");
            requestHeaders.put("Content-Length", "" + file.length());
            FileInputStream uploadedStream;
            try {
                uploadedStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            entity = new RepeatableInputStreamRequestEntity(requestHeaders, uploadedStream);
            return entity;
        }

        /**
         * A new DefaultHttpClient is created for each upload with a 5000 ms connection timeout.
         * Only status 200 counts as success; any other status is logged and yields false, and an
         * exception also yields false. The finally block shuts down the connection manager on
         * every path.
         */
        private boolean executePut(HttpPut put, HttpEntity entity) {
            boolean result = false;
            HttpClient httpclient = new DefaultHttpClient();

            if (useProxy) {
                HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                    HttpVersion.HTTP_1_1);
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);

            put.setEntity(entity);
            HttpResponse response;
            try {
                response = httpclient.execute(put);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    return true;
                } else {
                    MyLog.info(LOG_TAG, "uploadFile fail StatusCode:"
                            + response.getStatusLine().getStatusCode());
                }
            } catch (Exception e) {
                MyLog.info(LOG_TAG, "uploadFile", e);
                return false;
            } finally {
                if (httpclient != null && httpclient.getConnectionManager() != null) {
                    httpclient.getConnectionManager().shutdown();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            onUploadFinished(result);
        }

        /**
         * Runs on the main thread through onPostExecute. On success the URL is rebuilt with
         * getTargetUrl, and with no listener set the result is dropped.
         */
        protected void onUploadFinished(String result) {
            if (listener != null) {
                MyLog.info(LOG_TAG, "[+] uploaded " + !result.equals(failureMarker));

                if (failureMarker.equals(result)) {
                    listener.onFailure();
                } else {
                    String fullPath = getTargetUrl();

                    listener.onSuccess(fullPath);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        /**
         * values[0] is a percentage from doUpload, passed to the listener as a fraction, so 25
         * becomes 0.25.
         */
        protected void reportProgress(Integer... values) {
            if (listener != null) {
                MyLog.info(LOG_TAG, "[!] uploading : " + values[0] / 100.0f);
                listener.onProgress(values[0] / 100.0f);
            }
        }

        public void setListener(S3UploadListener listener) {
            this.listener = listener;
        }
    }

    /**
     * S3上传进度
     */

    public static class ProgressOutHttpEntity extends HttpEntityWrapper {
        private final ProgressListener listener;

        /**
         * Wraps the real entity so that each write of its body updates the listener's running byte
         * count, while length and headers come from the wrapped entity.
         */
        public ProgressOutHttpEntity(final HttpEntity entity, final ProgressListener listener) {
            super(entity);
            this.listener = listener;
        }

        public interface ProgressListener {
            void onProgress(long transferred);
        }

        /**
         * An existing CountingOutputStream is reused rather than wrapped again, so bytes are not
         * counted twice.
         */
        @Override
        public void writeTo(final OutputStream out) throws IOException {
            wrappedEntity.writeTo(!(out instanceof CountingOutputStream) ? new CountingOutputStream(
                    out, this.listener) : out);
        }


        /**
         * Reports the running total after each write, not the size of each chunk, which is what
         * the percentage in doUpload expects.
         */
        public static class CountingOutputStream extends FilterOutputStream {

            private final ProgressListener listener;
            private long transferred;

            public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
                super(out);
                this.listener = listener;
                this.transferred = 0;
            }

            /**
             * Overriding the array form counts a chunk once by len; FilterOutputStream's default
             * would send each byte through write(int) one at a time.
             */
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                this.transferred += len;
                this.listener.onProgress(this.transferred);
            }

            public void write(int b) throws IOException {
                out.write(b);
                this.transferred++;
                this.listener.onProgress(this.transferred);
            }
        }
    }

    /**
     * 拼接S3上的 存储路径
     * @param reslove 上传到服务器根目录的2级子目录下
     * @param suffixStr 后缀
     * @param serverTime 毫秒
     * @return  img/yyyy/MM/XXXXXXXXXXXXXXX.jpg
     * 年/月 部分来源于服务器时间戳
     */
    public static String buildObjectKey(File file, String reslove, String suffixStr,
                                         long serverTime) {
        String suffix = "tmp_" + Utils.now();
        // The key is the MD5 of the file's contents, so the same file uploaded in the same month
        // gets the same object key.
        String key = MD5Utils.getFileMD5(file);

        // The date is formatted in GMT as yyyy-MM-dd, so substring(0, 4) is the year and
        // substring(5, 7) the month; with reslove "img/" the result is
        // "img/yyyy/MM/<md5><suffixStr>".
        SimpleDateFormat utcSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        utcSdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String utcTime = utcSdf.format(serverTime);
        MyLog.info(LOG_TAG, "sendFileToS3 utcTime = " + utcTime);
        String objectKeyStr = new StringBuilder(reslove).append(utcTime.substring(0, 4))
                .append("/").append(utcTime.substring(5, 7)).append("/").append(key)
                .append(suffixStr).toString();
        MyLog.info(LOG_TAG, "sendFileToS3 key = " + objectKeyStr);
        return objectKeyStr;
    }

    /**
     * 拼接待签名的字符串
     * @param httpVerb
     * @param resourcePath
     * @param headers
     * @param expires
     * @return
     */
    public static <T> String buildStringToSign(String httpVerb, String resourcePath,
                                               Map<String, String> headers, String expires) {
        // Builds the verb line, then one line per signed header in TreeMap key order, then the
        // resource path. For this upload that is "PUT", an empty content-md5 line,
        // "application/octet-stream", the Date value, "x-amz-acl:public-read",
        // "x-amz-security-token:<token>" and finally "/bucket/key".
        StringBuilder s = new StringBuilder();
        s.append(httpVerb + "\n");

        SortedMap<String, String> headersToSign;

        headersToSign = new TreeMap<String, String>();

        if (headers != null && headers.size() > 0) {
            Iterator<Entry<String, String>> headerItr = headers.entrySet().iterator();
            while (headerItr.hasNext()) {
                Entry<String, String> entry = headerItr.next();

                String key = entry.getKey();
                String value = entry.getValue();

                if (key != null) {
                    // Keys are lowercased before matching and sorting, so the caller's header
                    // casing does not change the signed string.
                    key = key.toLowerCase(Locale.getDefault());
                    if (key.equals("content-type") || key.equals("content-md5")
                            || key.equals("date") || key.startsWith("x-amz-")) {

                        headersToSign.put(key, value);
                    }
                }
            }
        }

        // When x-amz-date is present it carries the time, and the plain date line is signed as
        // empty.
        if (headersToSign.containsKey("x-amz-date")) {
            headersToSign.put("date", "");
        }

        // My overrides
        if (expires != null) {
            headersToSign.put("date", expires);
        }

        // Missing content-type or content-md5 still yield empty lines, so the verb, md5, type and
        // date lines keep fixed positions.
        if (!headersToSign.containsKey("content-type")) {
            headersToSign.put("content-type", "");
        }
        if (!headersToSign.containsKey("content-md5")) {
            headersToSign.put("content-md5", "");
        }

        Iterator<Entry<String, String>> i = headersToSign.entrySet().iterator();
        while (i.hasNext()) {
            Entry<String, String> entry = i.next();
            String key = entry.getKey();
            String value = entry.getValue();

            // Only x-amz- headers are written as "key:value"; the standard headers contribute
            // their value alone.
            if (key.startsWith("x-amz-")) {
                s.append(key).append(':');
                if (value != null) {
                    s.append(value);
                }
            } else if (value != null) {
                s.append(value);
            }

            s.append("\n");
        }

        s.append(resourcePath);

        return s.toString();
    }

    private static String formatRfc822Date(Date date) {
        return formatGmtDate(date);
    }


    private static final String GMT_DATE_PATTERN = "EEE, dd MMM yyyy HH:mm:ss";

    /**
     * Locale.US keeps day and month names in English, and " GMT" is appended by hand, giving a
     * form such as "Mon, 05 Jan yyyy 13:04:05 GMT".
     */
    public static String formatGmtDate(Date date) {
        String formatedDate = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(GMT_DATE_PATTERN, Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            formatedDate = dateFormat.format(date) + " GMT";
        } catch (RuntimeException e) {
            throw e;
        }
        return formatedDate;
    }
}
