/*
 * Response body of the current-user request, turned into a UserInfo by transform. Most fields are
 * copied across directly. The roles string is parsed as a JSON list of Role objects. Only the
 * codes LEASE-CM-SA and LEASE-CM-MANAGER are kept, and they are joined with commas into rolesStr.
 */
package com.lanvitor.apps.workbench.data.bean.dto;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.apps.workbench.data.bean.UserInfo;
import com.lanvitor.apps.workbench.helper.GsonHolder;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.ext.d;

/**
 * 登录用户的接口返回数据类
 */
public class LoginUserDTO implements d<UserInfo> {
    public String maxAge;
    public String iid;
    public String displayName;
    public String userPhone;
    public String userId;
    public String userName;
    public String email;
    public String cheniuToken;
    public String roles;
    public String shopCode;
    /**
     * Reassigned from the roles JSON on every transform call, replacing any earlier value.
     */
    public List<Role> roleList;
    public String appName;
    public String menus;
    public String hasResource;


    @Override
    public UserInfo transform() {
        UserInfo userInfo = new UserInfo();
        userInfo.id = iid;
        userInfo.name = displayName;
        userInfo.phone = userPhone;
        userInfo.userId = userId;
        userInfo.userName = userName;
        userInfo.email = email;
        userInfo.cheniuToken = cheniuToken;
        userInfo.roles = roles;

        Gson gson = GsonHolder.getGson();
        Type type = new TypeToken<List<Role>>(){}.getType();
        // Gson returns null for a null or empty roles string, and the null check below then leaves
        // rolesStr empty.
        roleList = gson.fromJson(roles, type);

        if (roleList != null) {
            for (Role r : roleList) {
                // Example: codes LEASE-CM-SA, X and LEASE-CM-MANAGER produce
                // "LEASE-CM-SA,LEASE-CM-MANAGER". A comma is added only once rolesStr is
                // non-empty, so there is never a leading comma.
                if (r.code.equals("LEASE-CM-SA") || r.code.equals("LEASE-CM-MANAGER")){
                    if (!TextUtils.isEmpty(userInfo.rolesStr)) {
                        userInfo.rolesStr = userInfo.rolesStr + "," + r.code;
                    } else {
                        userInfo.rolesStr = userInfo.rolesStr + r.code;
                    }
                }
            }
        }
        return userInfo;
    }

    /**
     * Copies one parsed role's code and name into a UserInfo.RolesBean.
     */
    public static class Role implements d<UserInfo.RolesBean> {
        public String code;
        public String name;

        @Override
        public UserInfo.RolesBean transform() {
            UserInfo.RolesBean rolesBean = new UserInfo.RolesBean();
            rolesBean.code = code;
            rolesBean.name = name;
            return rolesBean;
        }
    }

}
