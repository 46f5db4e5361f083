/*
 * Reads the asset file host.json once and keeps it as a shared JSONObject. It turns the entry for
 * an environment name into a Host bean through the shared Gson. setApplication must run before the
 * first lookup, because reading the asset needs the Application. After the first successful parse,
 * the cached object is reused and the file is not read again. Read and parse failures both surface
 * as a NullPointerException with a message. Two static helpers map the release host's H5 setting
 * and the build type to environment codes.
 */
package com.lanvitor.apps.workbench.helper;

import android.app.Application;
import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.apps.workbench.BuildConfig;
import com.lanvitor.apps.workbench.data.bean.Host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作台地址
 */

public class HostConfig {
    private static volatile HostConfig instance; // 唯一实例的引用

    private static JSONObject hostJson; // json格式的环境Host集合
    private static Application application; // 宿主应用实例

    private HostConfig() {
    }

    public static void setApplication(@NonNull Application application) {
        HostConfig.application = application;
    }

    /**
     * 获取唯一实例
     *
     * @return 实例
     */
    public static HostConfig getInstance() {
        if (instance == null) {
            synchronized (HostConfig.class) {
                if (instance == null) {
                    instance = new HostConfig();
                }
            }
        }

        return instance;
    }

    /**
     * 当前环境类型
     *
     * @return 环境类型
     */
    public static int getEnvironmentType() {
        // Always reads the "release" entry, and its h5Setting picks the code: "release" gives 1,
        // "staging" gives 2, and "debug" or any other value gives 0.
        Host host = HostConfig.getInstance().getReleaseHost();
        switch (host.getH5Setting()) {
            case "release":
                return 1;
            case "staging":
                return 2;
            case "debug":
            default:
                return 0;
        }
    }

    /**
     * 获取BuildType
     */
    public static BuildType getBuildType() {
        // Maps the Gradle build type name; a name other than the three listed falls back to DEV,
        // as "debug" does.
        switch (BuildConfig.BUILD_TYPE) {
            case "debug":
                return BuildType.DEV;
            case "staging":
                return BuildType.PRE;
            case "release":
                return BuildType.PROD;
            default:
                return BuildType.DEV;
        }
    }

    /**
     * 获取正式环境host
     *
     * @return host
     */
    public Host getReleaseHost() {
        return getHost("release");
    }

    /**
     * 获取指定环境的Host
     *
     * @param env 环境名称
     * @return host
     */
    public Host getHost(String env) {
        // The name "stesting" is read from the "debug" entry instead.
        if (env.equals("stesting")) {
            env = "debug";
        }

        String hostItem = getHostValue(env);
        return GsonHolder.getGson().fromJson(hostItem, Host.class);
    }

    /**
     * 获取指定环境的Host
     *
     * @param env 环境名称
     * @return Host值
     */
    public String getHostValue(String env) {
        loadHostJson();
        // optString returns a nested object as its JSON text, which getHost then hands to Gson; a
        // missing key yields an empty string.
        return hostJson.optString(env);
    }

    /**
     * 加载Host资源文件
     */
    private void loadHostJson() {
        if (hostJson == null) {
            try {
                hostJson = new JSONObject(readHostJson());
            } catch (JSONException e) {
                // A malformed file is reported as NullPointerException, so callers see the same
                // exception type as for a read failure.
                throw new NullPointerException(String.format("The file '%s' contains invalid JSON data", "host.json"));
            }
        }
    }

    /**
     * 读取Host资源文件
     */
    private String readHostJson() {
        try {
            InputStream is = application.getAssets().open("host.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            StringBuilder sb = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines are joined without separators; whitespace between JSON tokens is optional,
                // so dropping the line breaks keeps the text parseable.
                sb.append(line);
            }
            reader.close();

            return sb.toString();
        } catch (IOException e) {
            throw new NullPointerException(String.format("There was an error parsing the file '%s'", "host.json"));
        }
    }
}
