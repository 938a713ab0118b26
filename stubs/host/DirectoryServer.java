/*
 * Stand-in for the remote directory's open-access API, which can't be had here. It serves the five
 * paths that YzjPublicCloudService calls from a JSON data file holding the arrays orgs, admins,
 * persons, partJobs and relations, and pages a request that carries begin and count. At start it
 * makes an RSA key pair and writes the Base64 PKCS#8 private key to a file, for the import's "key"
 * entry; a request whose body that key did not sign is refused with 403.
 * Usage: DirectoryServer <data.json> <port> <key file>
 */
package host;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import kd.bas.tenant.utils.Utils;

import org.apache.commons.codec.binary.Base64;

public class DirectoryServer {

    private static final Map<String, String> PATHS = Map.of(
            "/openaccess/input/dept/getall", "orgs",
            "/openaccess/input/company/queryOrgAdmins", "admins",
            "/openaccess/input/person/getall", "persons",
            "/openaccess/input/company/queryPartTimeJobs", "partJobs",
            "/openaccess/input/company/queryRelations", "relations");

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Path.of(args[0]), Integer.parseInt(args[1]), Path.of(args[2]));
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(Path dataFile, int port, Path keyFile) throws Exception {
        JSONObject data = JSON.parseObject(Files.readString(dataFile));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        Files.writeString(keyFile, Base64.encodeBase64String(keyPair.getPrivate().getEncoded()));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (Map.Entry<String, String> path : PATHS.entrySet()) {
            server.createContext(path.getKey(), exchange -> {
                byte[] body = exchange.getRequestBody().readAllBytes();
                int status = 403;
                String answer = "{}";
                if (signedBy(keyPair.getPublic(), body, exchange.getRequestHeaders().getFirst(Utils.SIGNATURE_HEADER))) {
                    JSONArray records = data.containsKey(path.getValue()) ? data.getJSONArray(path.getValue()) : new JSONArray();
                    JSONObject request = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                    if (request.containsKey("begin")) {
                        int begin = Math.min(records.size(), request.getIntValue("begin"));
                        int end = Math.min(records.size(), begin + request.getIntValue("count"));
                        records = new JSONArray(records.subList(begin, end));
                    }
                    status = 200;
                    answer = new JSONObject().fluentPut("success", true).fluentPut("data", records).toJSONString();
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
        }
        server.start();
        return server;
    }

    private static boolean signedBy(PublicKey publicKey, byte[] body, String signatureHeader) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            signature.update(body);
            return signature.verify(Base64.decodeBase64(signatureHeader));
        } catch (Exception e) {
            return false;
        }
    }
}
