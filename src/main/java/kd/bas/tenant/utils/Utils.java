/*
 * Result messages for the host, and the signed requests to the remote directory.
 */
package kd.bas.tenant.utils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bas.tenant.model.SyncParam;

import org.apache.commons.codec.binary.Base64;

public class Utils {

    /**
     * Header that carries the Base64 SHA256withRSA signature of the request body.
     */
    public static final String SIGNATURE_HEADER = "X-Signature";

    public static String generateResultMsg(int errorCode, String msg) {
        return String.format("{\"errorcode\":%d,\"description\":%s}", errorCode, JSON.toJSONString(msg));
    }

    /**
     * POSTs the eid and the parameters as a JSON object to yzjUrl + path, signed with the private
     * key, and gives back the response body.
     */
    public static String post(SyncParam syncParam, String path, Map<String, Object> param) throws Exception {
        Map<String, Object> body = param == null ? new HashMap<>() : new HashMap<>(param);
        body.put("eid", syncParam.getEid());
        byte[] bytes = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);

        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign((PrivateKey) syncParam.getPrivateKey());
        signature.update(bytes);

        HttpRequest request = HttpRequest.newBuilder(URI.create(syncParam.getYzjUrl() + path))
                .header("Content-Type", "application/json")
                .header(SIGNATURE_HEADER, Base64.encodeBase64String(signature.sign()))
                .POST(HttpRequest.BodyPublishers.ofByteArray(bytes))
                .build();
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200) {
            throw new IllegalStateException(path + ": HTTP " + response.statusCode());
        }
        return response.body();
    }
}
