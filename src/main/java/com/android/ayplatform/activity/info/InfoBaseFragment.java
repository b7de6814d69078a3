/*
 * Base fragment that gives subclasses a public NotifyChangeCheckListener slot, set by the host
 * through setNotifyChangeCheckListener, and a no-op load hook. The listener interface has
 * callbacks for all checked, not all checked, a checked count and edit-button visibility.
 */
package com.android.ayplatform.activity.info;

import com.android.ayplatform.activity.BaseFragment;

public class InfoBaseFragment extends BaseFragment {
    /**
     * Stays null until setNotifyChangeCheckListener runs.
     */
    public NotifyChangeCheckListener listener;

    public void setNotifyChangeCheckListener(NotifyChangeCheckListener listener){
        this.listener = listener;
    }

    /**
     * Reloads the fragment's data. The list fragments override it.
     */
    public void load() {
    }

    public interface NotifyChangeCheckListener {
        void notifyChangeAllChecked();
        void notifyChangeNotAllChecked();
        void notifyCheckCout(int count);
        void notifyEditBtnVisible();
    }

}
