package com.brabelor.entity;

/**
 * Layout and view ids of the registration form, and the screen opened after it.
 */
public class UserRegistrationEntity {
	public int res_layout_pushnotification_loginform;
	public int res_id_xtxtvwFacebookDetails;
	public int res_id_xedtxtpushedtName;
	public int res_id_xedtxtpushedtlocation;
	public int res_id_xedtxtpushedtEmaiId;
	public int res_id_xbtnpushRegister;
	public int res_id_xchkpushCheckBox;
	public int res_id_xbtnpushSkip;
	public String str_app_name;
	public Class<?> NextActivityClass;
}
