/*
 * Resolves the API base URL and the current environment, and rewrites request URLs to a mock host.
 * The base URL is cached in a static field and stored in the "UriConfig" preferences under
 * DOMAIN_SP_KEY; when nothing is stored, it comes from LibConfig's environment type. getEnvType
 * and the is* checks then infer the environment from that URL's text. mappingMockHost builds its
 * mock state once, from a preference flag and a JSON file on external storage, and reuses it on
 * every later call.
 */
package com.torneza.newlink.libcore.config;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.torneza.newlink.libcore.config.storage.SharedPreferencesHelper;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.common.utils.json.JsonTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UriConfig {

    public static final String URI_CONFIG = "UriConfig";
    public static final String DOMAIN_SP_KEY = "DOMAIN";
    public static final String HTTP_HEAD = "http://";
    public static final String HTTPS_HEAD = "https://";
    /**
     * Created when the class is first touched, so LibConfig's context must already be available by
     * then.
     */
    private static SharedPreferencesHelper mSpHelper = SharedPreferencesHelper.create(LibConfig.getContext(), URI_CONFIG);
    private static MockApiWrapper mockApiWrapper;
    private static String sBaseUrl;

    /**
     * Environment codes that are compared against LibConfig.getEnvType() and returned by
     * getEnvType().
     */
    public static final int PREVIEW = 2;
    public static final int ONLINE = 1;
    public static final int DEV = 4;

    public interface BaseUri {
        String DOMAIN_DEVELOP = "test1-api.example/";
        String SERVER_DOMAIN = "api.example/";
    }

    public static String mappingMockHost(String oldUrl) {

        // The wrapper is built on the first call only, so a later setMock or a change to the JSON
        // file has no effect here until the process restarts.
        if (mockApiWrapper == null) {
            mockApiWrapper = new MockApiWrapper();
            mockApiWrapper.isMockApi = mSpHelper.getBoolean("mock_api", false);
            if (mockApiWrapper.isMockApi) {
                mockApiWrapper.mockConfig = loadProperties();
            }
        }

        MockConfigBean config = mockApiWrapper.mockConfig;

        String mockHost;

        Uri uri = Uri.parse(oldUrl);
        if (mockApiWrapper.isMockApi) {
            if (config == null) {
                return oldUrl;
            }

            // A mock_all of 0 rewrites only URLs whose exact path is listed in mock_paths, and 1
            // rewrites every URL; any other value leaves the URL unchanged.
            if (config.mock_all == 0) {
                //本地配置不需要全部都mock,仅部分mock
                if (config.mock_paths != null && config.mock_paths.size() > 0
                        && config.mock_paths.contains(uri.getPath())) {
                    mockHost = config.mock_host;
                    if (!TextUtils.isEmpty(mockHost) && !TextUtils.isEmpty(uri.getHost())) {
                        oldUrl = oldUrl.replace(uri.getHost(), mockHost);
                    }
                }
            } else if (config.mock_all == 1) {
                //本地配置所有请求都mock
                mockHost = config.mock_host;
                if (!TextUtils.isEmpty(mockHost) && !TextUtils.isEmpty(uri.getHost())) {
                    oldUrl = oldUrl.replace(uri.getHost(), mockHost);
                }
            }
        }

        return oldUrl;
    }

    private static MockConfigBean loadProperties() {

        FileInputStream fis = null;
        try {
            // Any failure, such as a missing file or invalid JSON, is printed and yields null,
            // which makes mappingMockHost return URLs unchanged.
            String externalPath = String.valueOf(Environment.getExternalStorageDirectory());
            File file = new File(externalPath + "/anchang_mock.json");
            fis = new FileInputStream(file);
            String json = FileUtil.readFully(fis);
            return JsonTools.fromJson(json, MockConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // Ignored, not much we can do anyway
                }
            }
        }
        return null;
    }


    /**
     * 获取本地配置类型,用户配置的和默认配置的均识别
     */
    public static int getEnvType() {
        int envType = LibConfig.getEnvType();
        // An ONLINE value from LibConfig is returned at once; any other value leads to an
        // inspection of the base URL.
        if (envType == ONLINE) {
            return envType;
        } else {
            String baseUri = getBaseUri();
            if (!TextUtils.isEmpty(baseUri)) {
                if (baseUri.contains("test")) {
                    return DEV;
                }

                if (baseUri.contains("preview")) {
                    return PREVIEW;
                }

                if (baseUri.contains("https")) {
                    return ONLINE;
                }
            }
        }

        // When no substring matches, the LibConfig value is returned unchanged.
        return envType;
    }

    public static void setDomain(String domain) {
        // Clearing the cache makes getBaseUri read the stored domain or the default rather than
        // the old value. An empty argument therefore keeps the persisted domain, or falls back to
        // the environment default when none is stored.
        sBaseUrl = null;
        if (TextUtils.isEmpty(domain)) {
            domain = getBaseUri();
        }

        sBaseUrl = domain;
        mSpHelper.put(DOMAIN_SP_KEY, sBaseUrl);
    }


    public static void setMock(boolean isMock) {
        mSpHelper.put("mock_api", isMock);
    }


    public static String getBaseUri() {
        if (sBaseUrl != null) {
            return sBaseUrl;
        }

        String domain = getLinkDomainFromSp();
        if (TextUtils.isEmpty(domain)) {
            // When nothing is stored, the default for LibConfig's environment is persisted through
            // setDomain. Because that argument is non-empty, setDomain does not call back into
            // this method.
            domain = getOriginBaseUri(LibConfig.getEnvType());
            setDomain(domain);
        }

        sBaseUrl = domain;
        return sBaseUrl;
    }

    private static String getLinkDomainFromSp() {
        return mSpHelper.getString(DOMAIN_SP_KEY, "");
    }

    /**
     * @return 获取dev..
     */
    public static boolean isDev() {
        // True for PREVIEW as well as DEV; getEnvType may be evaluated twice.
        return getEnvType() == UriConfig.DEV || getEnvType() == UriConfig.PREVIEW;
    }

    /**
     * @return 获取release.
     */
    public static boolean isRelease() {
        return getEnvType() == UriConfig.ONLINE;
    }

    /**
     * @return 获取pre.
     */
    public static boolean isPre() {
        return getEnvType() == UriConfig.PREVIEW;
    }

    /**
     * 根据当前环境类型判断是否为debug模式
     */
    public static boolean isDebug() {
        return getEnvType() == UriConfig.DEV;
    }

    /**
     * 获取baseUrl
     *
     * @param envType 环境类型
     */
    public static String getOriginBaseUri(int envType) {
        if (envType == ONLINE) {
            return HTTP_HEAD + BaseUri.SERVER_DOMAIN;
        } else {
            return HTTP_HEAD + BaseUri.DOMAIN_DEVELOP;
        }

    }


    static class MockApiWrapper {
        boolean isMockApi;
        MockConfigBean mockConfig;
    }

}
