/*
 * Part of the backend stand-in (see BackendServer): the data it keeps, in memory. Each table is
 * a list of JSON records, seeded on first use from seed/<table>.json on the class path (a JSON
 * array), so a restart starts from the seed again.
 */
package com.lanlador.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** The records of a table, seeded from seed/<name>.json when first asked for. */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> table = tables.get(name);
        if (table == null) {
            table = new ArrayList<>();
            String seed = read("seed/" + name + ".json");
            if (seed != null) {
                JSONArray array = JSON.parseArray(seed);
                for (int i = 0; i < array.size(); i++) {
                    table.add(array.getJSONObject(i));
                }
            }
            tables.put(name, table);
        }
        return table;
    }

    /** The records of a table that match, in table order. */
    public synchronized List<JSONObject> where(String name, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : table(name)) {
            if (test.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first record whose field equals value (compared as text), or null. */
    public synchronized JSONObject find(String name, String field, Object value) {
        for (JSONObject record : table(name)) {
            if (value != null && String.valueOf(value).equals(record.getString(field))) {
                return record;
            }
        }
        return null;
    }

    /** Adds a record, giving it an "id" when it has none, and returns it. */
    public synchronized JSONObject add(String name, JSONObject record) {
        if (!record.containsKey("id")) {
            record.put("id", String.valueOf(nextId()));
        }
        table(name).add(record);
        return record;
    }

    public synchronized boolean remove(String name, Predicate<JSONObject> test) {
        return table(name).removeIf(test);
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** Issues a new token for the account with this userId. */
    public synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    /** The account ("users" table) a token was issued for, or null. */
    public synchronized JSONObject userByToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : find("users", "userId", userId);
    }

    private static String read(String resource) {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
