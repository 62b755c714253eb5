package com.evvalio.mathchat;

import server.ServerApi;
import server.ServerResponse;

/**
 * "Make admin" in the member menu: hands the group's admin role to the long-pressed member on the
 * server (this user stays a member) and reloads the group.
 */
public class MakeAdminListener extends MemberMenuListener {
	public MakeAdminListener(GroupActivity activity) {
		super(activity);
	}

	/**
	 * member is the long-pressed row's text; the caller and group come from the activity.
	 */
	ServerResponse send(String member) {
		return ServerApi.makeGroupAdmin(activity.userId, activity.membership.userId, GroupActivity.groupName, member);
	}
}
