/*
 * Sends signed HTTP requests through the Apache HttpClient API and returns response bodies as
 * UTF-8 text, and also downloads single files and zip archives to local storage. For GET,
 * parameters come either from a NameValuePair list or from an object's public fields, which
 * getBodyParams flattens. They are turned into a query string, request_ts is appended, and
 * getSignString builds an Authorization header before the request runs. Form POSTs instead add
 * request_ts to the body and sign the URL query together with the body fields. String and
 * byte-array POSTs send the caller's headers unchanged and are not signed. Each request gets a
 * fresh client from initHttpClient, and signing writes into the caller's header map.
 */
package com.ke.base.deviceinfo.utils;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ProgressBar;

import com.homelinkndk.lib.JniClient;
import com.ke.base.deviceinfo.config.APPConfigHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 获取HTTP内容工具类
 */
public class HttpUtil {

    private static final String TAG = HttpUtil.class.getSimpleName();
    /**
     * socket timed out 超时时间
     */
    private static final int SO_TIMEOUT = 60 * 1000;

    /**
     * Connection timeout 超时时间
     */
    private static final int CONNECT_TIMEOUT = 60 * 1000;

    /**
     * Created eagerly in the static block, so getInstance never returns null and needs no locking.
     */
    private static HttpUtil instance;

    static {
        instance = new HttpUtil();
    }

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return instance;
    }

    /**
     * get 请求
     *
     * @param url
     * @param headers
     * @return
     * @throws Exception
     */
    public String httpGet(String url, Map<String, String> headers) throws Exception {

        // The URL is passed through as given; request_ts and the signature are added by the
        // private overload.
        return httpGet(url, headers, initHttpClient());
    }

    /**
     * get 请求 form 或query参数通过object的public的属性方式传递， 支持list嵌套方式 如test.id => test[0].id
     *
     * @param url
     * @param headers
     * @param params
     * @return
     * @throws Exception
     */
    public String httpGet(String url, Map<String, String> headers, Object params) throws Exception {

        // Non-null public fields become pairs, and list fields expand to names like items[0].id.
        List<NameValuePair> nameValuePairList = getBodyParams(params);

        StringBuilder tem = new StringBuilder();
        if (nameValuePairList != null && nameValuePairList.size() > 0) {
            for (NameValuePair nameValuePair : nameValuePairList) {
                // Pairs with null or empty values are left out. Names are appended as given and
                // values URL-encoded.
                if (!TextUtils.isEmpty(nameValuePair.getValue())) {
                    if (!TextUtils.isEmpty(tem.toString())) {
                        tem.append("&");
                    }
                    tem.append(nameValuePair.getName());
                    tem.append("=");
                    tem.append(Uri.encode(nameValuePair.getValue()));
                }
            }
        }
        String param = tem.toString();

        // Example: pairs a=1, b="" and c="x y" give url?a=1&c=x%20y, because the empty value is
        // dropped.
        String getUrl = TextUtils.isEmpty(param) ? url : url + "?" + param;

        return httpGet(getUrl, headers, initHttpClient());
    }

    /**
     * get 请求 实现
     *
     * @param url
     * @param headers
     * @param client
     * @return
     */
    private String httpGet(String url, Map<String, String> headers, HttpClient client) {

        //请求传入验签时间戳
        long timeStamp = System.currentTimeMillis() / 1000;
        //添加签名需要的参数
        String getUrl = (url.contains("?")) ? url + "&" + "request_ts=" + timeStamp : url + "?" + "request_ts="
                + timeStamp;
        // The timestamp is in whole seconds and is appended after any existing query, so it is
        // part of the signed query. Example: .../list?id=7 becomes .../list?id=7&request_ts=1000
        // when currentTimeMillis()/1000 is 1000.
        HttpGet httpGet = new HttpGet(getUrl);
        // Stays null if execute or reading throws, and that null is what the caller gets back.
        String entryContent = null;
        //生成签名
        headers.put("Authorization", getSignString(getUrl, null));

        //add Headers
        for (Entry<String, String> headerEntry : headers.entrySet()) {
            // headers must be non-null and mutable. Authorization is put into it outside the try,
            // so a null map throws to the caller, and the caller's map keeps the header
            // afterwards.
            httpGet.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        try {
            // Errors from execution or reading are printed and swallowed, and the method then
            // returns null.
            HttpResponse response = client.execute(httpGet);
            int code = response.getStatusLine().getStatusCode();
            // The body is read for every status, so non-2xx responses also return their text; only
            // 2xx bodies are passed to authAccessToken.
            entryContent = retrieveInputStream(response.getEntity());
            if (code >= HttpStatus.SC_OK && code < HttpStatus.SC_MULTIPLE_CHOICES) {
                authAccessToken(entryContent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // abort in finally ends the request and frees its connection even when execute or
            // reading throws.
            httpGet.abort();
        }
        return entryContent;
    }

    /**
     * Receives each 2xx response body from the GET path and from the entity POST path.
     */
    public void authAccessToken(String entryContent) {

    }

    public String httpPost(String url, Map<String, String> headers, String params) throws Exception {

        // Sent as a UTF-8 StringEntity, with no request_ts and no Authorization header added.
        return httpPost(url, headers, initHttpClient(), params);
    }

    public String httpPost(String url, Map<String, String> headers, List<NameValuePair> params) throws Exception {

        // request_ts is appended to the caller's list and Authorization is put into headers, so
        // both must be mutable and headers non-null.
        return httpPost(url, headers, initHttpClient(), params);
    }

    /**
     * get请求 form 或query参数通过NameValuePair列表传递
     *
     * @param url
     * @param headers
     * @param params
     * @return
     */
    public String httpGet(String url, Map<String, String> headers, List<NameValuePair> params) {

        // Builds the query the same way as the object overload: null or empty values are skipped,
        // values are URL-encoded and names are appended as given.
        StringBuilder tem = new StringBuilder();
        if (params != null && params.size() > 0) {
            for (NameValuePair nameValuePair : params) {
                if (!TextUtils.isEmpty(nameValuePair.getValue())) {
                    if (!TextUtils.isEmpty(tem.toString())) {
                        tem.append("&");
                    }
                    tem.append(nameValuePair.getName());
                    tem.append("=");
                    tem.append(Uri.encode(nameValuePair.getValue()));
                }
            }
        }
        String param = tem.toString();

        String getUrl = TextUtils.isEmpty(param) ? url : url + "?" + param;

        return httpGet(getUrl, headers, initHttpClient());
    }

    public String httpPost(String url, Map<String, String> headers, byte[] params) throws Exception {

        // The bytes go out as a ByteArrayEntity, without signing or request_ts.
        return httpPost(url, headers, initHttpClient(), params);
    }

    private String getParamsLog(List<NameValuePair> params) {

        Iterator<NameValuePair> iter = params.iterator();
        StringBuffer sb = new StringBuffer();
        while (iter.hasNext()) {
            NameValuePair nvp = iter.next();
            // Values are not encoded, and the result ends with a trailing '&'.
            sb.append(nvp.getName() + "=" + nvp.getValue() + "&");
        }
        return sb.toString();
    }

    private String httpPost(String url, Map<String, String> headers, HttpClient client,
                            List<NameValuePair> nameValuePairs) throws Exception {

        // Signing runs before the entity is encoded, so the signature covers request_ts together
        // with the form fields.
        addCommonParams(url, headers, nameValuePairs);
        UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
        return httpPost(url, headers, client, uefe);
    }

    private void addCommonParams(String url, Map<String, String> headers, List<NameValuePair> nameValuePairs) {

        long timeStamp = System.currentTimeMillis() / 1000;
        // For POSTs the timestamp is put in the body rather than in the URL.
        nameValuePairs.add(new BasicNameValuePair("request_ts", "" + timeStamp));
        Map<String, String> getParams = new HashMap<String, String>();
        for (NameValuePair param : nameValuePairs) {
            // A later pair with the same name overwrites an earlier one here, so only the last
            // value of a repeated name is signed, while every pair is still sent.
            getParams.put(param.getName(), param.getValue());
        }
        // Query parameters already in the URL are signed together with the body pairs.
        headers.put("Authorization", getSignString(url, getParams));

    }

    private String httpPost(String url, Map<String, String> headers, HttpClient client, String params)
            throws Exception {

        StringEntity se = new StringEntity(params, HTTP.UTF_8);
        return httpPost(url, headers, client, se);
    }

    private String httpPost(String url, Map<String, String> headers, HttpClient client, byte[] params)
            throws Exception {

        ByteArrayEntity se = new ByteArrayEntity(params);
        return httpPost(url, headers, client, se);
    }

    private String httpPost(String url, Map<String, String> headers, HttpClient client, HttpEntity httpEntity) {

        String entryContent = null;
        HttpPost post;
        post = new HttpPost(url);
        // headers may be null on this path, because nothing is written into it here.
        if (headers != null) {
            for (Entry<String, String> headerEntry : headers.entrySet()) {
                post.addHeader(headerEntry.getKey(), headerEntry.getValue());
            }
        }
        try {

            post.setEntity(httpEntity);
            HttpResponse response = client.execute(post);
            int code = response.getStatusLine().getStatusCode();
            // Body handling matches the GET path: text is returned for any status, null on
            // failure, and abort always runs.
            entryContent = retrieveInputStream(response.getEntity());
            if (code >= HttpStatus.SC_OK && code < HttpStatus.SC_MULTIPLE_CHOICES) {
                authAccessToken(entryContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            post.abort();
        }
        return entryContent;
    }

    private String getEntryContent(HttpEntity he) {

        String param = "httpPost params:";
        try {
            // On IOException only the fixed label is returned.
            param += EntityUtils.toString(he);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * @param url    HTTP请求完整URL
     * @param params form表单或JSON参数
     * @return
     */
    public String getSignString(String url, Map<String, String> params) {

        //获取Query参数
        Map<String, String> urlParams = getUrlParams(url);

        //参与签名的参数，url和body参数一起校验签名，按参数名字符串排序
        Map<String, String> signParams = new HashMap<String, String>();
        if (urlParams != null) {
            signParams.putAll(urlParams);
        }
        // Body values are put last, so on a name clash the body value replaces the query value.
        if (params != null) {
            signParams.putAll(params);
        }
        List<Entry<String, String>> signParamsList = new ArrayList<Entry<String, String>>(
                signParams.entrySet());
        // Names are ordered by String.compareTo, which compares UTF-16 code units, so uppercase
        // names sort before lowercase ones.
        Collections.sort(signParamsList, new Comparator<Entry<String, String>>() {
            @Override
            public int compare(Entry<String, String> o1, Entry<String, String> o2) {

                return o1.getKey().compareTo(o2.getKey());
            }
        });

        String appSecret = JniClient.GetAppSecret(APPConfigHelper.getContext());
        String appId = JniClient.GetAppId(APPConfigHelper.getContext());

        // The signed text is the value from JniClient.GetAppSecret followed by name=value pairs
        // with no separators. Example: a URL ending ?b=2&request_ts=1000 with body {a=1} gives
        // that value + "a=1b=2request_ts=1000".
        StringBuilder builder = new StringBuilder(appSecret);
        for (int index = 0; index < signParamsList.size(); index++) {
            Entry<String, String> entry = signParamsList.get(index);
            builder.append(entry.getKey() + "=" + entry.getValue());
        }
        String paramsSha1 = DeviceUtil.SHA1ToString(builder.toString());
        // The hash string from DeviceUtil.SHA1ToString is prefixed with the JniClient.GetAppId
        // value and a colon, then Base64-encoded on a single line to form the Authorization value.
        String key = appId + ":" + paramsSha1;
        String encodeBase64 = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        return encodeBase64;
    }

    /**
     * 获取Url中的参数对应的 值
     *
     * @return
     */
    private Map<String, String> getUrlParams(String url) {

        // A null or empty URL yields null, which getSignString treats as having no query
        // parameters.
        if (url == null || url.length() == 0) {
            return null;
        }
        Map<String, String> urlParams = new HashMap<String, String>();
        Uri uri = Uri.parse(url);
        for (String key : uri.getQueryParameterNames()) {
            String name = key.toString();
            // getQueryParameter returns the decoded first occurrence, so a repeated name
            // contributes only its first value.
            String value = uri.getQueryParameter(name);
            urlParams.put(name, value);
        }
        return urlParams;
    }

    public String retrieveInputStream(HttpEntity entity) {

        // The content length sizes both the StringBuffer and the read buffer, and an unknown
        // length (-1) falls back to 10000 chars. A declared length of 0 gives a zero-size buffer,
        // so the first read returns 0 and the result is an empty string.
        int length = (int) entity.getContentLength();
        if (length < 0) {
            length = 10000;
        }
        StringBuffer data = new StringBuffer(length);
        try {
            InputStreamReader reader = new InputStreamReader(entity.getContent(),
                    HTTP.UTF_8);
            char[] buffer = new char[length];
            int count;
            // Reads at most length chars per call until end of stream, always decoding as UTF-8.
            while ((count = reader.read(buffer, 0, buffer.length)) > 0) {
                data.append(buffer, 0, count);
            }
        } catch (UnsupportedEncodingException e) {
            // Any read failure returns null rather than the partial text.
            e.printStackTrace();
            return null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return data.toString();
    }

    /*
     * 通过反射读取对象的public字段，List类型的字段展开为嵌套参数
     */
    private List<NameValuePair> getBodyParams(Object queryParams) {

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        if (queryParams != null) {
            Class<?> clazz = queryParams.getClass();
            // getFields includes inherited public fields. If reading one field throws, it is
            // printed and skipped and the remaining fields are still processed.
            for (int index = 0; index < clazz.getFields().length; index++) {
                try {
                    //反射获取字段
                    Field field = clazz.getFields()[index];

                    //反射获取值
                    Object value = field.get(queryParams);
                    if (value != null) {
                        if (value instanceof List) {
                            // Example: a field items holding [x], where x has a public id of 5,
                            // yields items[0].id=5.
                            addListFromParams(parameters, field.getName(), value);
                        } else {
                            parameters.add(new BasicNameValuePair(field.getName(), value.toString()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return parameters;
    }

    /**
     * fileName is the name prefix built so far. Each element's public fields are named
     * prefix[index].field, and nested lists recurse, so names grow like a[0].b[1].c.
     */
    private void addListFromParams(List<NameValuePair> parameters, String fileName,
                                   Object valueObject) {

        @SuppressWarnings("unchecked")
        List<Object> valueList = (List<Object>) valueObject;
        for (int index = 0; index < valueList.size(); index++) {
            Object value = valueList.get(index);
            // The class of each element is inspected on its own, so elements of different types in
            // one list contribute different field names.
            Class<?> clazz = value.getClass();
            for (int innerIndex = 0; innerIndex < clazz.getFields().length; innerIndex++) {
                try {
                    //反射获取字段
                    Field field = clazz.getFields()[innerIndex];

                    //反射获取值
                    Object fieldValue = field.get(value);
                    if (fieldValue != null) {
                        if (fieldValue instanceof List) {
                            addListFromParams(parameters,
                                    fileName + "[" + index + "]." + field.getName(), fieldValue);
                        } else {
                            parameters.add(new BasicNameValuePair(fileName + "[" + index + "]." + field.getName(),
                                    fieldValue.toString()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Downloads url with a GET into the external storage root, naming the file after the last path
     * segment, and returns null for non-2xx responses. After every chunk read (up to 1024 bytes)
     * it updates the bar, whose max is the content length. It also sends the handler a message
     * with what 3 and percent, currentLength and totalLength in its bundle.
     */
    public File downfile(String url, ProgressBar bar, Handler handler)
            throws Exception {

        File downFile = null;
        URL getUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) getUrl.openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setRequestMethod("GET");

        // -1 when the server sends no Content-Length.
        int total = conn.getContentLength();
        int code = conn.getResponseCode();
        if (code >= HttpStatus.SC_OK && code < HttpStatus.SC_MULTIPLE_CHOICES) {
            if (bar != null) {
                bar.setMax(total);
            }

            InputStream input = conn.getInputStream();
            // Example: .../files/app.apk is saved as app.apk, and an existing file with that name
            // is overwritten.
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            downFile = new File(Environment.getExternalStorageDirectory(), fileName);
            FileOutputStream fo = new FileOutputStream(downFile);

            byte[] buf = new byte[1024];
            int len = 0, current = 0;
            double proDouble = (double) total;
            double onemb = 1024.00 * 1024.00;
            String totalMb = String.valueOf(proDouble / onemb);
            String totalMbOneDecimal = totalMb.substring(0, totalMb.indexOf(".") + 2);

            while ((len = input.read(buf)) != -1) {
                fo.write(buf, 0, len);
                current += len;
                if (bar != null) {
                    bar.setProgress(current);
                }
                double cd = ((double) current / (double) total) * 100;
                // The percentage is floored: 1572864 of 3145728 bytes gives 50.0, sent as "50%",
                // and 1000 of 3000 gives "33%".
                int pro = (int) Math.floor(cd);
                if (handler != null) {
                    Message m = Message.obtain();
                    Bundle progress = new Bundle();
                    progress.putString("percent", pro + "%");
                    progress.putInt("currentLength", current);
                    progress.putInt("totalLength", total);
                    m.what = 3;
                    m.setData(progress);
                    handler.sendMessage(m);
                }
            }
            fo.flush();
            fo.close();
            input.close();
        }
        return downFile;
    }

    /**
     * Streams the zip at newVersionUrl and extracts it under versionPath without saving the
     * archive itself. It returns the File of the last regular entry processed, or null if there
     * was none. A malformed URL throws, while I/O errors are printed and end extraction.
     */
    public File downloadAndUnZipFile(String newVersionUrl, String versionPath) throws MalformedURLException {

        File file = null;
        URL url = new URL(newVersionUrl);
        try {
            //获取数据流
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            ZipInputStream inZip = new ZipInputStream(conn.getInputStream());
            ZipEntry zipEntry = null;

            //判断文件是否存在， 如果不存在则创建
            File fileUrl = new File(versionPath);
            // mkdir creates only the last level, so the parent of versionPath must already exist.
            if (!fileUrl.exists() && (!fileUrl.isDirectory())) {
                fileUrl.mkdir();
            }
            // The trailing separator makes the prefix check match whole directory names, so a
            // sibling such as /data/v1x is not taken to be inside /data/v1.
            String rootPath = fileUrl.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[1024];
            //循环读取文件
            while ((zipEntry = inZip.getNextEntry()) != null) {

                String szName = "";

                szName = zipEntry.getName();

                //跳过解压后会落在目标目录之外的条目
                if (!new File(versionPath, szName).getCanonicalPath().startsWith(rootPath)) {
                    inZip.closeEntry();
                    continue;
                }

                //如果是文件夹的话就创建
                if (zipEntry.isDirectory()) {
                    // Drops the trailing '/' that zip directory entry names end with.
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(versionPath + File.separator + szName);
                    folder.mkdirs();
                } else {
                    String versionfile = versionPath + File.separator + szName;

                    // A file's missing parent folders are created before the file itself.
                    file = new File(versionfile);
                    try {

                        file.getParentFile().mkdirs();
                        file.createNewFile();
                        // 打开文件输出流
                        FileOutputStream fileOut = new FileOutputStream(
                                file);

                        int numRead = 0;
                        // read returns only the current entry's data and stops at its end, so each
                        // file receives exactly its entry's bytes.
                        while ((numRead = inZip.read(buffer)) > 0) {
                            fileOut.write(buffer, 0, numRead);

                        }

                        fileOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A write failure stops the whole extraction and leaves the entries
                        // already written in place.
                        break;
                    }
                }

                // closeEntry positions the stream at the start of the next entry.
                inZip.closeEntry();
            }

            inZip.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * @return 初始化HttpClient
     */

    public static HttpClient initHttpClient() {

        //初始化Client
        HttpParams params = new BasicHttpParams();
        // Each call builds a new client with its own connection manager, and every request method
        // calls this once per request.
        HttpClient client = null;
        try {
            //设置http协议
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            // The same 60 s value limits both the wait for a pooled connection and the connect
            // time; reads time out after SO_TIMEOUT.
            ConnManagerParams.setTimeout(params, CONNECT_TIMEOUT);
            HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),
                    80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),
                    443));

            // ThreadSafeClientConnManager lets a single client serve requests from several
            // threads.
            ClientConnectionManager newManager = new ThreadSafeClientConnManager(params, schemeRegistry);

            client = new DefaultHttpClient(newManager, params);

        } catch (Exception e) {
            // The fallback client uses the default connection manager but keeps any params set
            // before the exception.
            e.printStackTrace();

            // 初始化失败，使用默认连接管理
            client = new DefaultHttpClient(params);
        }

        return client;

    }

    /**
     * @param path  请求地址
     * @param param name=value&name2=value2请求参数
     * @return 服务器端响应
     */
    public static String sendGet(String path, String param) {

        // Exceptions are swallowed, so the result is "" on failure or whatever text was read
        // before the error.
        String result = "";
        BufferedReader in = null;
        try {
            // '?' is always added, so an empty param gives path?, and param must already be
            // URL-encoded.
            String urlNameString = path + "?" + param;
            URL realUrl = new URL(urlNameString);
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 建立实际的连接
            connection.connect();

            Map<String, List<String>> map = connection.getHeaderFields();

            in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // Line breaks are lost because readLine strips them and the lines are joined
                // directly; text is decoded with the platform default charset.
                result += line;
            }
        } catch (Exception e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }
}
