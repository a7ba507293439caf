package com.valneria.igo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.valneria.igo.standin.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextConverterFactoryTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    @Test
    public void aStringResultIsTheBodyAsItCame() throws Throwable {
        String body = StandIn.await(JwtAuth.attachJwtToken(ApiClient.getInstance().getService().getSeckillGoods(1)));

        assertTrue(body, JsonParser.parseString(body).getAsJsonArray().size() > 0);
    }

    @Test
    public void aStringBodyIsSentAsItIs() throws Throwable {
        String json = "[{\"operation\":\"open\",\"operationId\":\"7\"}]";
        int before = server.statistics().size();
        StandIn.await(JwtAuth.attachJwtToken(ApiClient.getInstance().getService().reportOperation(json)));

        assertEquals(before + 1, server.statistics().size());
        assertEquals("open", server.statistics().get(before).getAsJsonObject().get("operation").getAsString());
    }
}
