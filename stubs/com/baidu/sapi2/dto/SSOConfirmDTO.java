package com.baidu.sapi2.dto;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Confirms or refuses a web page's single sign-on request.
 */
public class SSOConfirmDTO {
    public boolean authorized;
    public String bduss;
    public String channelID;
}
