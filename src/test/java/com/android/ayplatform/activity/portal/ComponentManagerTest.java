/*
 * Checks that ComponentManager.getComponentList turns a portal JSON string into PortalData, with
 * one data object per kept entry chosen by the entry's type. The expected list shows the rules.
 * "work", "access" and "message" map to their own data classes. An "access" entry with itemNum 0
 * is left out. An unknown or missing type yields NoSupportComponentData. After
 * ComponentManager.init, the type hub maps a work bench entry to its view holder type and an
 * unsupported entry to TYPE_NO_SUPPORT.
 */
package com.android.ayplatform.activity.portal;

import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.ComponentStatus;
import com.android.ayplatform.activity.portal.basecomponent.ComponentTypeHub;
import com.android.ayplatform.activity.portal.basecomponent.NoSupportComponentData;
import com.android.ayplatform.activity.portal.componentdata.AppStartComponentData;
import com.android.ayplatform.activity.portal.componentdata.MessageNoticeComponentData;
import com.android.ayplatform.activity.portal.componentdata.WorkBenchComponentData;
import com.android.ayplatform.activity.portal.data.PortalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ComponentManagerTest {

    /** Each entry becomes the data of its type; an empty app start is dropped, an unknown type is not supported. */
    @Test
    public void buildsTheComponentsByType() throws Exception {
        PortalData portal = ComponentManager.getComponentList("{\"_id\":\"p1\",\"title\":\"门户\",\"componentList\":["
                + "{\"componentId\":\"c1\",\"type\":\"work\",\"title\":\"工作台\"},"
                + "{\"componentId\":\"c2\",\"type\":\"access\",\"itemNum\":0},"
                + "{\"componentId\":\"c3\",\"type\":\"access\",\"itemNum\":2},"
                + "{\"componentId\":\"c4\",\"type\":\"message\"},"
                + "{\"componentId\":\"c5\",\"type\":\"chart\"},"
                + "{\"componentId\":\"c6\"}]}");
        List<BaseComponentData> list = portal.getComponentList();
        assertEquals("门户", portal.getTitle());
        // Six entries go in and five come out. c2, the access entry with itemNum 0, is the one
        // dropped, so c3 moves up to index 1.
        assertEquals(5, list.size());
        assertTrue(list.get(0) instanceof WorkBenchComponentData);
        assertEquals("c1", list.get(0).getComponentId());
        assertTrue(list.get(1) instanceof AppStartComponentData);
        assertEquals("c3", list.get(1).getComponentId());
        assertTrue(list.get(2) instanceof MessageNoticeComponentData);
        // c5, of type "chart", and c6, with no type at all, both become NoSupportComponentData.
        assertTrue(list.get(3) instanceof NoSupportComponentData);
        assertTrue(list.get(4) instanceof NoSupportComponentData);

        // init is called before the hub is asked for view holder types, and the expected types
        // below are read only after it.
        ComponentManager.init();
        assertEquals(ComponentManager.TYPE_WORK_BENCH, ComponentTypeHub.getInstance().getViewHolderType(list.get(0)));
        assertEquals(ComponentTypeHub.TYPE_NO_SUPPORT, ComponentTypeHub.getInstance().getViewHolderType(list.get(3)));
        // An unsupported entry also carries STATE_NO_SUPPORT as its state.
        assertEquals(ComponentStatus.STATE_NO_SUPPORT, list.get(3).getState());
    }
}
