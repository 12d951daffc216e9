package com.brabelor.entity;

/**
 * Messages reported when the device is unregistered from the push server.
 */
public class ServerUtilitiesEntity {
	public int res_str_id_server_unregister_error;
	public String str_server_unregistered;
}
