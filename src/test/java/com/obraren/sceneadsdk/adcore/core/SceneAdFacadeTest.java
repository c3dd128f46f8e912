package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.base.common.account.AccountEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneAdFacadeTest {
    private final List<String> heard = new ArrayList<>();
    private final ISceneAdObserver observer = new ISceneAdObserver() {
        @Override public void onAddCoinSucceed(int awardCoin) { heard.add("added " + awardCoin); }
        @Override public void onAddCoinFailed(String msg) { heard.add("add failed"); }
        @Override public void onMinusCoinSucceed() { heard.add("subtracted"); }
        @Override public void onMinusCoinFailed() { heard.add("subtract failed"); }
        @Override public void onCoinChanged(int userCoin) { heard.add("balance " + userCoin); }
        @Override public void userStateReturned(UserInfoBean userInfo) { heard.add("user " + userInfo.getUserCoin()); }
    };

    @Before
    public void start() throws Exception {
        SdkTestSupport.forgetStart();
        AdConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().prdId("10001").build());
    }

    private static UserInfoBean user(int coin, int award) {
        UserInfoBean bean = new UserInfoBean();
        bean.setUserCoin(coin);
        bean.setAwardCoin(award);
        return bean;
    }

    @Test
    public void coinChangesThatCantReachTheServerFail() {
        SceneAdFacade facade = new SceneAdFacade(RuntimeEnvironment.getApplication(), observer);

        facade.addCoin(1, 50, "{}");
        facade.minusCoin(1, 20, "{}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("add failed", "subtract failed"), heard);
        facade.onDestroy();
    }

    @Test
    public void accountEventsBecomeTheObserversCallbacks() {
        SceneAdFacade facade = new SceneAdFacade(RuntimeEnvironment.getApplication(), observer);

        EventBus.getDefault().post(new AccountEvent(12, user(150, 50)));
        EventBus.getDefault().post(new AccountEvent(22, user(130, 0)));
        EventBus.getDefault().post(new AccountEvent(2, user(130, 0)));

        assertEquals(Arrays.asList("added 50", "balance 150", "subtracted", "balance 130", "user 130"), heard);
        facade.onDestroy();
    }

    @Test
    public void noCallbackAfterDestroy() {
        SceneAdFacade facade = new SceneAdFacade(RuntimeEnvironment.getApplication(), observer);
        facade.onDestroy();

        facade.addCoin(1, 50, "{}");
        EventBus.getDefault().post(new AccountEvent(2, user(1, 0)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new ArrayList<String>(), heard);
    }
}
