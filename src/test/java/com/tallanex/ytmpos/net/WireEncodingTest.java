/*
 * Checks against a local Backend that HttpTask's replies are not plain JSON text yet still decode
 * through MyGson, and that a merchant query without a session decodes to null. BASE_URL is pointed
 * at the backend before any request, and the backend is stopped in finally even when an assertion
 * fails.
 */
package com.tallanex.ytmpos.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.tallanex.ytmpos.jsondto.MerchantLoginResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.UrlDTO;
import com.tallanex.ytmpos.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WireEncodingTest {

    @Test
    public void requestAndReplyCrossTheWireEncodedAndASessionIsNeeded() throws Exception {
        Backend backend = Backend.start(0);
        try {
            ActionOfUrl.BASE_URL = backend.url();
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            Map<String, String> params = new HashMap<>();
            // requestData carries an empty JSON object, and the same parameters serve both
            // requests.
            params.put("requestData", MyGson.toJson(new HashMap<String, String>()));
            String body = new HttpTask().getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, "pmsDictionaryAction/dictionaryLogin.action", params);
            // A plain JSON reply would start with '{', so the encoded body must not.
            assertNotEquals('{', body.charAt(0));
            UrlDTO url = MyGson.fromJson(a, body, UrlDTO.class);
            // The decoded dictionary reply names the backend's own URL as its upload URL.
            assertEquals(backend.url(), url.getUploadURL());

            // A merchant query without a session is answered with retCode 13, which MyGson turns into null.
            String expired = new HttpTask().getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, "ViewKyMerchantinfoAction/merchantQuery.action", params);
            MerchantLoginResponseDTO r = MyGson.fromJson(a, expired, MerchantLoginResponseDTO.class);
            assertNull(r);
        } finally {
            backend.stop();
        }
    }
}
