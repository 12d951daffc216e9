package com.brabelor.entity;

/**
 * Strings, icon and first screen used by the push service for its notifications.
 */
public class GCMIntentServiceEntity {
	public String str_gcm_registered;
	public String str_gcm_unregistered;
	public int res_str_id_gcm_deleted;
	public int res_str_id_gcm_error;
	public int res_str_id_gcm_recoverable_error;
	public int res_drawable_app_icon;
	public String str_app_name;
	public Class<?> FisrtActivityClass;
}
