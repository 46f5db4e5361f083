/*
 * Login response body; LoginService stores its single token field in UserSession.
 */
package com.lanvitor.apps.workbench.data.bean.dto;

public class LoginTokenDTO {
  public String _security_token_inc;
}
