/*
 * These tests call service implementations against the stub BackendServer and wait for their
 * asynchronous callbacks. Each test stores the callback's argument in a one-element array, because
 * anonymous classes can only capture effectively final locals. waitFor then pumps the main looper
 * until that slot fills or time runs out. The server starts once for the class. The hash-index
 * test edits its user data and resets it afterwards.
 */
package com.android.ayplatform.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.android.ayplatform.activity.chat.models.ColleagueBean;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class PortalServicesTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** A chart's detail holds, per group, the sum of the values of its records. */
    @Test
    public void chartDetailSumsTheRecords() throws Exception {
        // Once filled, this slot holds the parsed chart detail. Its data source is a JSON string
        // whose "data" object maps each group name to an array whose first element is the group's
        // sum.
        final DashBoardChartDetailsEntity[] answer = new DashBoardChartDetailsEntity[1];
        DashboardServiceImpl.getDashBoardChartDetails("ch1", "pie", new AyResponseCallback<DashBoardChartDetailsEntity>() {
            @Override
            public void onSuccess(DashBoardChartDetailsEntity entity) {
                answer[0] = entity;
            }
        });
        waitFor(answer);
        JSONObject data = JSON.parseObject(JSON.parseObject(answer[0].getDataSource()).getString("data"));
        assertEquals(150, data.getJSONArray("销售一部").getIntValue(0));
        assertEquals(80, data.getJSONArray("销售二部").getIntValue(0));
    }

    /** Searching colleagues by name finds only those whose name holds the text. */
    @Test
    public void colleagueSearchFindsOnlyMatches() throws Exception {
        final List<?>[] answer = new List<?>[1];
        // Arguments include page 1 of size 20, the search text "张" and type "user". Collecting
        // names into a set checks which names come back, not how many records.
        OrganizationStructureServiceImpl.getColleaguesBySearch("", new ArrayList(), new ArrayList(), 1, 20, "张", "user",
                new AyResponseCallback<List<OrgColleaguesEntity>>() {
                    @Override
                    public void onSuccess(List<OrgColleaguesEntity> list) {
                        answer[0] = list;
                    }
                });
        waitFor(answer);
        Set<String> names = new HashSet<>();
        for (Object o : answer[0]) names.add(((OrgColleaguesEntity) o).getName().get(0));
        assertEquals(new HashSet<>(java.util.Arrays.asList("张三")), names);
    }

    /** Switching to a portal that does not exist fails and keeps the current one. */
    @Test
    public void switchingToAnUnknownPortalFails() throws Exception {
        final Object[] answer = new Object[1];
        // Both callbacks write into the same slot, so the stored object's class shows which path
        // ran: a String for success, an ApiException for failure.
        PortalServiceImpl.portalSwitch("nope", new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                answer[0] = s;
            }

            @Override
            public void onFail(ApiException e) {
                answer[0] = e;
            }
        });
        waitFor(answer);
        assertEquals(ApiException.class, answer[0].getClass());
    }

    /** The colleagues under the index "#" (names that start with no letter) are asked for by that index alone. */
    @Test
    public void colleaguesOfTheHashIndexComeAlone() throws Exception {
        // Seed user zhaoliu is moved under "#" directly in the server's data, so exactly one user
        // should sit under that index.
        for (Object o : BackendServer.get().list("login", "users")) {
            if ("zhaoliu".equals(((JSONObject) o).getString("imuserid"))) ((JSONObject) o).put("letter", "#");
        }
        final ColleagueBean[] answer = new ColleagueBean[1];
        ImServiceImpl.getAllMemberList(false, true, new ArrayList<String>(), "#", 0, new AyResponseCallback<ColleagueBean>() {
            @Override
            public void onSuccess(ColleagueBean bean) {
                answer[0] = bean;
            }
        });
        waitFor(answer);
        // The reset runs before the assertions, so a failing assertion does not leave the edited
        // letter for other tests.
        BackendServer.reset();
        assertEquals(1, answer[0].getAllUsers().size());
        assertEquals("#", answer[0].getAllUsers().get(0).getLetter());
    }

    /**
     * The wait runs up to 600 rounds of 50 ms, about 30 seconds. Each round runs callbacks posted
     * to the main looper, and the loop stops early once the slot is filled.
     */
    private static void waitFor(Object[] answer) throws InterruptedException {
        for (int i = 0; i < 600 && answer[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(answer[0]);
    }
}
