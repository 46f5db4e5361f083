package com.lanvitor.apps.workbench.app.constant;

import com.lanvitor.apps.workbench.helper.HostConfig;

/**
 * App URLs
 */
public class AppUrls {
    /**忘记密码*/
    public static final String forgetPwdUrl = HostConfig.getInstance().getReleaseHost().getSso() + "/h5/forgetpwd.htm?s=aHR0cDovL3NoaWVsZC5zb3VjaGUtaW5jLmNvbS9hcGlfQEBfX0BAX2h0dHA6Ly9zaGllbGQuc291Y2hlLWluYy5jb20=";
}
