/*
 * Starts the app from its launcher against a test shop server placed at a location string, then
 * checks the home screen it opens on. setUp starts the server before each test and tearDown stops
 * it after each one. The single test gathers the texts under the home fragment's view and checks
 * for the nearest market's name and for at least one flash-sale good. It also checks that the
 * market id and a login token were saved to the user preferences.
 */
package com.valneria.igo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.UserPrefs;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class StartTest {

    /**
     * Goods that the flash sales can show; the test needs any one of them on the home, not all.
     */
    private static final List<String> FLASH_GOODS = Arrays.asList("可乐", "原味薯片", "香蕉", "纯牛奶", "上海青", "矿泉水");

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // beside market 2 (爱购滨江店), the second market of the stand-in's seed
        server = AppStart.startServer("30.2102,120.2095");
    }

    @After
    public void tearDown() throws Exception {
        AppStart.stopServer(server);
    }

    @Test
    public void theLauncherLeadsToTheHomeOfTheNearestMarket() throws Exception {
        // The callback does nothing with what launch hands it; the test only needs the launched
        // MainActivity.
        MainActivity main = AppStart.launch((name, root) -> { });

        List<String> home = AppStart.texts(main.homeFragment.getView());
        assertTrue(home.toString(), home.contains("爱购滨江店"));
        // the flash sale of the hour: one of the stand-in's three sales, each of two goods
        assertTrue(home.toString(), home.stream().anyMatch(FLASH_GOODS::contains));
        // Market 2 is the one beside the location given to the server in setUp.
        assertEquals(2, UserPrefs.getMarketId());
        // Passes only if launching saved a token under this key.
        assertFalse(UserPrefs.getString2("jwt_token_v3", "").isEmpty());
    }
}
