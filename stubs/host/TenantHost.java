/*
 * Stand-in for the tenant-management host, which is not part of this project. It reads a JSON
 * object file into a Map<String, String>, calls the OpenTenant method named on the command line
 * with it, and prints the JSON that comes back. Usage: TenantHost <method> <map.json>
 */
package host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bas.tenant.actions.OpenTenant;

public class TenantHost {

    public static void main(String[] args) throws Exception {
        JSONObject json = JSON.parseObject(Files.readString(Path.of(args[1])));
        Map<String, String> paramMap = new HashMap<>();
        for (String key : json.keySet()) {
            paramMap.put(key, json.getString(key));
        }
        System.out.println(OpenTenant.class.getMethod(args[0], Map.class).invoke(null, paramMap));
    }
}
