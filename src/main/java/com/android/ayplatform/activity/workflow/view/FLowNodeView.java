/*
 * Extends the node view so that its slave and next-node sections are drawn only after their data
 * arrives from the server. buildSlave and buildNext store the activity, observable and target
 * layout, then start an asynchronous request. Each success callback writes the result into the
 * node and calls the parent class's builder through super, which does not loop back into these
 * overrides. The change notifications re-run the same requests. The next-node requests are
 * numbered so a late answer cannot overwrite a newer one, and setNodeVersion must be called before
 * buildSlave for the version to be sent.
 */
package com.android.ayplatform.activity.workflow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.NextNodeUser;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveControl;
import com.android.ayplatform.activity.workflow.core.utils.SlaveControlUtil;
import com.android.ayplatform.activity.workflow.core.view.NodeView;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;

import java.util.List;

/**
 * 节点选择器
 */

public class FLowNodeView extends NodeView {
	/**
	 * Saved by the build calls because the callbacks run later and need them to draw.
	 */
	Activity activity;
	IActivityObservable observable;
	LinearLayout parent;
	LinearLayout nextparent;
	private String nodeVersion;

	public FLowNodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FLowNodeView(Context context) {
		super(context);
	}

	public FLowNodeView(Context context, AttributeSet attrs, int instDefStyle) {
		super(context, attrs, instDefStyle);
	}

	public FLowNodeView(Context context, AttributeSet attrs, int instDefStyle, int instDefStyleRes) {
		super(context, attrs, instDefStyle, instDefStyleRes);
	}

	@Override
	public void buildSlave(Activity activity, IActivityObservable observable, Node node, LinearLayout parent) {
		this.activity = activity;
		this.observable = observable;
		this.parent = parent;
		getSlaveList(node);
	}

	/** How many times the next nodes were asked for: only the answer to the last ask is drawn. */
	private int nextNodeAsks;

	@Override
	public void buildNext(Activity activity, IActivityObservable observable, Node node, LinearLayout parent) {
		// The parent draws at once with whatever users the node already holds; the request below
		// redraws when fresh users arrive.
		super.buildNext(activity, observable, node, parent);
		this.activity = activity;
		this.observable = observable;
		nextparent = parent;
		getNextNodeUser();

	}

	@Override
	public void notifyNextUserChange(Field sfield, Field dfield) {
		super.notifyNextUserChange(sfield, dfield);
		// Only nodes that listen to form fields refetch, and only when the changed source field is
		// marked as affecting the next step.
		if (node != null && node.listen_form_fields != null && node.listen_form_fields.size() != 0) {
			if (sfield.isNextStepRelation) {
				getNextNodeUser();
			}
		}
	}

	@Override
	public void notifyNextUserChangeWithSlave(Slave slave) {
		super.notifyNextUserChangeWithSlave(slave);
		getNextNodeUser();

	}

	@Override
	public void notifySlaveChange(Field sfield, Field dfield) {
		// Both fields are ignored: any change refetches the slave controls for the inherited node.
		getSlaveList(node);
	}

	private void getNextNodeUser() {
		if (node != null) {
			final int asked = ++nextNodeAsks;
			WorkflowServiceImpl.getNextNodeUser(node, new AyResponseCallback<List<NextNodeUser>>() {
				@Override
				public void onSuccess(List<NextNodeUser> users) {
					// The answers may come back in another order than asked: one to an earlier form draws nothing.
					if (asked != nextNodeAsks) return;
					node.node_next_user = users;
					// Calling the parent directly rather than buildNext avoids starting another
					// request from inside the answer.
					FLowNodeView.super.buildNext(activity, observable, node, nextparent);
				}
			});
		}
	}

	/**
	 * 获取从表控制
	 */
	private void getSlaveControl(final Node node) {
		InfoServiceImpl.getSlaveControl("workflow", node.workflow_id, FlowCache.getInstance().getAllField(),
				nodeVersion, new AyResponseCallback<List<SlaveControl>>() {
					@Override
					public void onSuccess(List<SlaveControl> data) {
						SlaveControlUtil.updateSlaveControl(node, data);
						FLowNodeView.super.buildSlave(activity, observable, node, parent);
					}
				});
	}

	/**
	 * 获取从表数据:
	 */
	private void getSlaveList(final Node node) {
		getSlaveControl(node);
	}

	public void setNodeVersion(String nodeVersion) {
		this.nodeVersion = nodeVersion;
	}
}
