/*
 * Declares the authentication and user directory operations of the security layer: authenticating
 * a user and getting their token, identity, groups, roles and status, renewing a token, looking
 * users up, listing principals, creating native users and groups, adding principals to roles and
 * groups, and mapping changed unique ids. Most results come back through holder arguments rather
 * than return values, since every method returns void. Each method declares
 * SharedServicesException for failures.
 */
package com.brinera.hsf.security;

import com.brinera.hsf.common.BoolHolder;
import com.brinera.hsf.common.StringArrayHolder;
import com.brinera.hsf.common.StringHolder;


interface IAuthentication
{

  /**
   * Bit flags for the flags argument of EnumPrincipals, which can be combined; for example 0x0001
   * | 0x0002 gives 0x0003.
   */
  static final int USERGROUP_ENUM_USERS_BIT             = 0x0001;
  static final int USERGROUP_ENUM_GROUPS_BIT            = 0x0002;
  static final int USERGROUP_ENUM_RECURSIVE_BIT         = 0x0008;

  static final int ACCESS_TYPE_VIEW                     = 0;
  static final int ACCESS_TYPE_MANAGE                   = 1;

	void SetPassword(String providerName, String userName, String password)
					 throws SharedServicesException;

	void AuthenticateUserAndGetInfo(String userName,
									String password,
									StringHolder uniqueId,
									String namespace,
									String providerName,
									StringHolder token,
									StringHolder displayName,
									StringHolder email,
									StringArrayHolder groups,
									StringArrayHolder roles,
									StringArrayHolder userAttrs,
									StringHolder expirationDate,
									StringHolder status)
									throws SharedServicesException;

	void RestampToken(String oldToken, StringHolder newToken) throws SharedServicesException;

	void GetUserInfo(String providerName,
					 String userName,
					 String namespace,
					 StringHolder displayName,
					 StringHolder email)
						throws SharedServicesException;

	void GetUserInfoFromUniqueId(String uniqueId,
								 String namespace,
								 StringHolder userName,
								 StringHolder displayName,
								 StringHolder email,
								 StringHolder provider,
								 StringHolder expirationDate,
								 StringHolder status)
									throws SharedServicesException;

	void AddPrincipalToRole( String roleName,
							String principalId,
							String namespace,
							String providerName)
								throws SharedServicesException;

	void EnumPrincipals( String namespace,
						 String matchPrefix,
						 int maxCount,
						 int flags,
						 String provider,
						 StringArrayHolder principalIds,
						 StringArrayHolder principalNames)
							throws SharedServicesException;

	void AddNativeUser(String userName,
					   String password,
					   String displayName,
					   String email, String groups,
					   String provider,
					   StringHolder uniqueId)
						 throws SharedServicesException;

	void AddNativeGroup(String groupName, String provider, StringHolder uniqueId) throws SharedServicesException;

	void AddPrincipalToNativeGroup(String groupName, String principal, String provider) throws SharedServicesException;

	void IsMigrationRequired(BoolHolder migRequired) throws SharedServicesException;

	void GetUpdatedIdentities(String[] uniqueIds, StringArrayHolder newUids, StringArrayHolder removedUids) throws SharedServicesException;
}
