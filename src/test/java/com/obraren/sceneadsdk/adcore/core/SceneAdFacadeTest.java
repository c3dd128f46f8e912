/*
 * Drives SceneAdFacade against a local SdkServer and records every observer callback as a string,
 * in arrival order, so each test compares a single list. Before each test the SDK start is reset,
 * a fresh server is started, and AdConfig is pointed at that server's host; the server is stopped
 * afterwards. Coin calls answer asynchronously, so each call is followed by waitToHear, which runs
 * the main looper until enough entries have arrived. The last test posts an account event on the
 * default EventBus after onDestroy and checks that nothing is forwarded.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obraren.sceneadsdk.MainLooperWait;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.base.common.account.AccountEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SceneAdFacadeTest {
    /**
     * Entries look like "added 50" or "balance 30". JUnit builds a new test instance for each
     * test, so the list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();
    private final ISceneAdObserver observer = new ISceneAdObserver() {
        @Override public void onAddCoinSucceed(int awardCoin) { heard.add("added " + awardCoin); }
        @Override public void onAddCoinFailed(String msg) { heard.add("add failed"); }
        @Override public void onMinusCoinSucceed() { heard.add("subtracted"); }
        @Override public void onMinusCoinFailed() { heard.add("subtract failed"); }
        @Override public void onCoinChanged(int userCoin) { heard.add("balance " + userCoin); }
        @Override public void userStateReturned(UserInfoBean userInfo) { heard.add("user " + userInfo.getUserCoin()); }
    };

    private SdkServer server;

    @Before
    public void start() throws Exception {
        // Clears the start left by an earlier test, so the AdConfig.init below runs as a first
        // start.
        SdkTestSupport.forgetStart();
        server = SdkServer.start();
        AdConfig.init(RuntimeEnvironment.getApplication(),
                SceneAdParams.builder().prdId("10001").serverHost(server.host()).build());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds the account payload for the last test. If the facade still listened after onDestroy,
     * any callback this payload caused would add an entry to heard.
     */
    private static UserInfoBean user(int coin, int award) {
        UserInfoBean bean = new UserInfoBean();
        bean.setUserCoin(coin);
        bean.setAwardCoin(award);
        return bean;
    }

    /**
     * The count is cumulative for the whole test, not per call. If the wait gives up, the failure
     * message prints everything heard so far.
     */
    private void waitToHear(int count) throws InterruptedException {
        assertTrue(heard.toString(), MainLooperWait.until(() -> heard.size() >= count));
    }

    @Test
    public void coinChangesMoveTheBalanceOnTheServer() throws Exception {
        SceneAdFacade facade = new SceneAdFacade(RuntimeEnvironment.getApplication(), observer);

        // The balance on the fresh server starts at zero. Adding 50 yields two callbacks, the
        // success and the new balance 50, so the wait is for 2 entries.
        facade.addCoin(1, 50, "{}");
        waitToHear(2);
        // Taking 20 from 50 leaves 30, again two callbacks, bringing the total to 4. getUserInfo
        // then reports that same 30 as the fifth entry.
        facade.minusCoin(1, 20, "{}");
        waitToHear(4);
        facade.getUserInfo();
        waitToHear(5);

        assertEquals(Arrays.asList("added 50", "balance 50", "subtracted", "balance 30", "user 30"), heard);
        facade.onDestroy();
    }

    @Test
    public void subtractingMoreThanTheBalanceFails() throws Exception {
        SceneAdFacade facade = new SceneAdFacade(RuntimeEnvironment.getApplication(), observer);

        // The fresh server starts at balance 0, so taking 20 fails. Only the failure callback
        // arrives, with no balance change.
        facade.minusCoin(1, 20, "{}");
        waitToHear(1);

        assertEquals(Arrays.asList("subtract failed"), heard);
        facade.onDestroy();
    }

    @Test
    public void coinChangeThatTheServerRefusesToConnectFails() throws Exception {
        SceneAdFacade facade = new SceneAdFacade(RuntimeEnvironment.getApplication(), observer);
        // The server is stopped after the facade is built but before the call, so the connection
        // is refused. The facade reports this as a failed add rather than throwing.
        server.stop();

        facade.addCoin(1, 50, "{}");
        waitToHear(1);

        assertEquals(Arrays.asList("add failed"), heard);
        facade.onDestroy();
    }

    @Test
    public void noCallbackAfterDestroy() {
        SceneAdFacade facade = new SceneAdFacade(RuntimeEnvironment.getApplication(), observer);
        // The facade is destroyed before anything is posted.
        facade.onDestroy();

        EventBus.getDefault().post(new AccountEvent(2, user(1, 0)));
        // Idling drains the main looper's queue, so any callback the event caused would have run
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new ArrayList<String>(), heard);
    }
}
