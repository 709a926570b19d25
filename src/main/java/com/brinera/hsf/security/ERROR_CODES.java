/*
 * Numeric codes for security failures, one for each condition, such as failed authentication, bad
 * tokens, unprovisioned users or missing applications. The values run in sequence from 1000 to
 * 1017 with no gaps or repeats, so a code identifies exactly one condition.
 */
package com.brinera.hsf.security;

public class ERROR_CODES
{
	/**
	 * These fields have no access modifier, so they are visible only within this package.
	 */
	static int E_CANT_AUTHENTICATE_USER						= 1000;
	static int E_INVALID_TOKEN								= 1001;
	static int E_INVALID_CSS_CONFIG							= 1002;
	static int E_INVALID_IDENTITY							= 1003;
	static int E_INVALID_USER								= 1004;
	static int E_ERROR_ADDING_APP_TO_PROJECT				= 1005;
	static int E_ERROR_REGISTERING_INSTANCE					= 1006;
	static int E_ERROR_INSTANCE_ALREADY_IN_PROJECT	        = 1007;
	static int E_USER_NOT_PROVISIONED							= 1008;
	static int E_INVALID_PROVIDER							= 1009;
	static int E_CANT_CONSTRUCT_TOKEN						= 1010;
	static int E_FAILED_CONNECT_TO_HSS_SERVER					= 1011;
	static int E_USER_NOT_PROVISIONED_FOR_TASK				= 1012;
	static int E_APP_NOT_IN_PROJECT							= 1013;
	static int E_APP_NOT_REGISTERED							= 1014;
	
	static int E_ERROR_AUTHORIZATION							= 1015;
	static int E_PASSWORD_EXPIRED								= 1016;
	static int E_GROUP_INVALID								= 1017;
	
}
