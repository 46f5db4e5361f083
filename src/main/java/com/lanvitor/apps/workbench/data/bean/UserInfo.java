/*
 * Signed-in user's identity, contact fields and tokens, filled by LoginUserDTO.transform and
 * LoginService.
 */
package com.lanvitor.apps.workbench.data.bean;

public class UserInfo {
  public String id;
  public String name;
  public String phone;
  public String token;
  public String userId;
  public String userName;
  public String email;
  public String cheniuToken;
  public String roles;
  /**
   * Starts as an empty string rather than null, so role codes can be appended to it with commas.
   */
  public String rolesStr = "";

  public static class RolesBean{
      public String code;
      public String name;
  }

}
