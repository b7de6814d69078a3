/*
 * Holds one list entry: viewType selects one of four int codes, and the other fields carry
 * whichever department group, conversation, group object or title text that entry needs. Nothing
 * here enforces which fields go with which type.
 */
package com.android.ayplatform.activity.chat.models;

import com.altano.appresource.entity.DptGroup;
import com.galveza.work_world.entity.AyGroup;

import io.rong.imlib.model.Conversation;

/**
 * 群组管理列表的条目数据，viewType 区分标题、讨论组、群组和私有群组
 */
public class GroupManagerBean {

	/**
	 * The four codes run from 0 to 3 and are meant for setViewType; a fresh instance has viewType
	 * 0, the title code.
	 */
	public static final int TITLE_VIEW_TYPE = 0;
	public static final int DISSCUSSION_VIEW_TYPE = 1;
	public static final int GROUP_VIEW_TYPE = 2;
	public static final int PRIVATE_GROUP_VIEW_TYPE = 3;

    private DptGroup dptGroup;
    private int viewType;
	private String groupTitle;
	private Conversation conversation;
	private AyGroup group;

	public AyGroup getGroup() {
		return group;
	}

	public void setGroup(AyGroup group) {
		this.group = group;
	}

	public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public DptGroup getDptGroup() {
        return dptGroup;
    }

    public void setDptGroup(DptGroup dptGroup) {
        this.dptGroup = dptGroup;
    }

	public Conversation getConversation() {
		return conversation;
	}

	public void setConversation(Conversation conversation) {
		this.conversation = conversation;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}
}
