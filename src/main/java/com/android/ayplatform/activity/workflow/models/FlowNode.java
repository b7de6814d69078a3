/*
 * Validates a workflow node before it moves on. serialize returns -2 and copies the failing
 * field's errorMessage into nodeError when a displayed field is not checked. Otherwise it returns
 * the code from its next-node users, or -1 when there are none.
 */
package com.android.ayplatform.activity.workflow.models;

import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.NextNodeUser;
import com.android.ayplatform.activity.workflow.core.models.Node;

public class FlowNode extends Node {

    @Override
    public int serialize() {
        int result = -1;
        // -2: a displayed field failed its check
        for (Field field : fields) {
            if (field.isDisplay && !field.isCheck) {
                result = -2;
                nodeError = field.errorMessage;
                break;
            }
        }
        if (result == -2) {
            return result;
        }
        // For example, users returning 0, -1, 0 give -1, while users returning 0, 0 give 0.
        if (node_next_user != null && node_next_user.size() != 0) {
            // result of the last checked next-node user, stopping at the first -1
            for (NextNodeUser nextNodeUser : node_next_user) {
                result = nextNodeUser.serialize();
                if (result == -1) {
                    break;
                }
            }
        }
        return result;
    }
}
