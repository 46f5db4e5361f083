/*
 * Resolves server hosts by build type and builds a Retrofit client for the site server. Both
 * static getters ask ShareSocial.getHostProvider() for the host. HostProvider maps the SDK build
 * type (DEV, PRE, PROD) to one of three fixed hosts for each server.
 */
package com.lanvitor.android.sdk.pureshare.open.tool;

import com.lanvitor.android.sdk.pureshare.ShareSocial;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.fengche.fcnetwork.RetrofitManager;

import retrofit2.Retrofit;

public class RetrofitFactory {

    private static final String SITE_SERVER_DEV = "http://site.sqaproxy.company.example";

    private static final String SITE_SERVER_PRE = "http://site.prepub.company.example";

    private static final String SITE_SERVER_PROD = "http://site.company.example";

    private static final String H5_PAGE_SERVER_DEV = "http://f2e.company.example";

    private static final String H5_PAGE_SERVER_PRE = "http://f2e.prepub.company.example";

    private static final String H5_PAGE_SERVER_PROD = "https://f2e-assets.company.example";

    public static Retrofit getSiteInstance() {
        return RetrofitManager.getRetrofit(ShareSocial.getHostProvider().getSiteHost());
    }

    public static String getH5PageHost() {
        return ShareSocial.getHostProvider().getH5PageHost();
    }

    /**
     * Public and non-final, so it can be subclassed to supply other hosts; it reads
     * Sdk.getHostInfo() on every call rather than caching the result.
     */
    public static class HostProvider {

        public String getSiteHost() {
            // Starts at the dev host, so a build type outside the three cases falls back to dev.
            String host = SITE_SERVER_DEV;
            HostInfo hostInfo = Sdk.getHostInfo();
            switch (hostInfo.getBuildType()) {
                case DEV:
                    host = SITE_SERVER_DEV;
                    break;
                case PRE:
                    host = SITE_SERVER_PRE;
                    break;
                case PROD:
                    host = SITE_SERVER_PROD;
                    break;
            }
            return host;
        }

        public String getH5PageHost() {
            HostInfo hostInfo = Sdk.getHostInfo();
            // The default label shares the DEV branch, giving the same dev fallback as
            // getSiteHost.
            switch (hostInfo.getBuildType()) {
                case DEV:
                default:
                    return H5_PAGE_SERVER_DEV;
                case PRE:
                    return H5_PAGE_SERVER_PRE;
                case PROD:
                    return H5_PAGE_SERVER_PROD;
            }
        }

    }
}
