/*
 * Logs a phone number in once before each test and then expects a wallet call signed with
 * RequestSigner.buildSignParams to get code 200. setUp first sends an account lookup wrapped in
 * attachJwtToken, then logs in with the SMS code the server issued for that phone and stores the
 * returned user id and token in UserPrefs.
 */
package com.valneria.igo.net;

import static org.junit.Assert.assertEquals;

import com.valneria.igo.bean.LoginReq;
import com.valneria.igo.bean.LoginRsp;
import com.valneria.igo.bean.WalletRsp;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    private ShopServer server;
    private ApiService service;

    @Before
    public void setUp() throws Throwable {
        server = StandIn.start();
        service = ApiClient.getInstance().getService();
        String phone = "13800000011";
        StandIn.await(JwtAuth.attachJwtToken(service.getAccountByPhone(phone, "device")));
        // server.smsCode reads the code the server issued for this phone, so the login needs no
        // real message.
        LoginRsp rsp = StandIn.await(service.login(new LoginReq(phone, server.smsCode(phone), 1, ""), 1));
        UserPrefs.put("user_id_v3", rsp.getUserId());
        UserPrefs.put("user_token_v3", rsp.getToken());
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    @Test
    public void aSignedCallIsAccepted() throws Throwable {
        String[] sign = RequestSigner.buildSignParams();
        // buildSignParams yields three strings, passed to getWallet in the order they come.
        WalletRsp wallet = StandIn.await(service.getWallet(sign[0], sign[1], sign[2]));

        assertEquals(200, wallet.getCode());
    }
}
