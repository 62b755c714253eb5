package com.evvalio.mathchat;

import server.ServerApi;
import server.ServerResponse;

/**
 * "Delete member" in the member menu: removes the long-pressed member from the group on the server
 * and reloads the group.
 */
public class DeleteMemberListener extends MemberMenuListener {
	public DeleteMemberListener(GroupActivity activity) {
		super(activity);
	}

	ServerResponse send(String member) {
		// Both user ids are sent; the group comes from the static groupName.
		return ServerApi.deleteGroupMember(activity.userId, activity.membership.userId, GroupActivity.groupName, member);
	}
}
