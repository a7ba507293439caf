/*
 * Wraps the goods-types call for page 1 in attachJwtToken and expects that a token is stored under
 * jwt_token_v3 and that the call answers with a JSON array whose items carry typeAName. StandIn
 * points the client at the local server before the test and restores the URL after it.
 */
package com.valneria.igo.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valneria.igo.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JwtAuthTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    @Test
    public void fetchesTheTokenPairThenTheCallCarriesTheToken() throws Throwable {
        String body = StandIn.await(JwtAuth.attachJwtToken(ApiClient.getInstance().getService().getGoodsTypes(1)));

        assertFalse(UserPrefs.getString2("jwt_token_v3", "").isEmpty());
        assertTrue(body, body.startsWith("[{") && body.contains("typeAName"));
    }
}
