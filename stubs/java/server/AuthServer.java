/*
 * Stand-in for the app's sign-in service (its OAuth and OpenAPI hosts), which can't be had. Plain
 * Java on 127.0.0.1 (the JDK's HTTP server), written from the app's request classes
 * (com.sollara.nextmem.auth.oauth) and the screens that read their answers: form-encoded POSTs,
 * the user's token in the OAuth header, answers as "key=value&..." or as the XML that
 * XmlResultParser reads. It makes its own RSA key, hands out its public key and reads the
 * passwords that the app encrypts with it. Its accounts come from stubs/server/accounts.json;
 * accounts, tokens and changes are kept in memory. Social sign-in is not served.
 */
package server;

import com.fasterxml.jackson.jr.ob.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class AuthServer {
    static final String OK = "000", REFUSED = "1400", NO_USER = "1401", KEY_CHANGED = "1307";
    private static final String KEY_VERSION = "2";
    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");
    private static final SecureRandom random = new SecureRandom();

    private static HttpServer server;
    private static String base;
    private static KeyPair keys;
    private static final List<Map<String, Object>> accounts = new ArrayList<>();
    private static final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();

    private AuthServer() {
    }

    /**
     * Starts on 127.0.0.1 (port 0 takes a free one) with the accounts of accounts.json under
     * stubs/server, or under the folder that the setting "stubserver.data" names where it has one,
     * and returns the base URL.
     */
    @SuppressWarnings("unchecked")
    public static synchronized String start(int port) throws IOException {
        if (server != null) {
            return base;
        }
        File file = new File(System.getProperty("stubserver.data", "stubs/server"), "accounts.json");
        if (!file.isFile()) {
            // a data folder of the shop's alone signs in with the account of stubs/server
            file = new File("stubs/server", "accounts.json");
        }
        for (Object account : (List<Object>) JSON.std.mapFrom(file).get("accounts")) {
            accounts.add(new LinkedHashMap<>((Map<String, Object>) account));
        }
        if (keys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keys = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AuthServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            accounts.clear();
            tokens.clear();
        }
    }

    /**
     * The account signed in with this OAuth token as the app's profile (snsProfileView) reads it,
     * or null.
     */
    static Map<String, Object> profile(String token) {
        Map<String, Object> account = tokens.get(token);
        if (account == null) {
            return null;
        }
        Map<String, Object> profile = new LinkedHashMap<>(account);
        profile.remove("password");
        // regPath is always EM, whatever the account holds.
        profile.put("regPath", "EM");
        return profile;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Matcher m = TOKEN.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
            String body = answer(ex.getRequestURI().getPath(), form, m.find() ? m.group(1) : "");
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", body != null && body.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
            ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String answer(String path, Map<String, String> form, String token) {
        Map<String, Object> user = tokens.get(token);
        switch (path) {
            // The chk value is echoed back unchanged, and the key is the RSA modulus as upper-case
            // hex, with no exponent sent.
            case "/openapi/set_publickey":
                return xml(OK, "", "chk", form.get("chk"), "key",
                        ((RSAPublicKey) keys.getPublic()).getModulus().toString(16).toUpperCase(), "ver", KEY_VERSION);
            case "/oauth/login": {
                String password = password(form, "pwd");
                if (password == null) {
                    return xml(KEY_CHANGED, "INVALID Key Version");
                }
                Map<String, Object> account = "email".equals(form.get("type")) ? account(form.get("id")) : null;
                if (account == null || !password.equals(account.get("password"))) {
                    return xml(REFUSED, "The email address or the password is not right.");
                }
                String newToken = hex(), secret = hex();
                tokens.put(newToken, account);
                // The token secret is returned but not stored, so no later request is checked
                // against it; only the oauth_token in the Authorization header selects the
                // account. phone_regist_yn is always N.
                return "oauth_token=" + newToken + "&oauth_token_secret=" + secret + "&phone_regist_yn=N";
            }
            case "/oauth/logout":
                return tokens.remove(token) != null ? "return=true&result=" + OK : "return=false&result=" + NO_USER;
            case "/oauth/account_delete":
                if (user == null) {
                    return "return=false&result=" + NO_USER;
                }
                accounts.remove(user);
                tokens.values().removeIf(account -> account == user);
                return "return=true&result=" + OK;
            // Nothing is sent in this stub; only the message is returned, and only accounts
            // registered by email are found.
            case "/openapi/find_password": {
                Map<String, Object> account = "email".equals(form.get("type")) ? account(form.get("id")) : null;
                if (account == null) {
                    return xml(REFUSED, "No account has the email address " + form.get("id") + ".");
                }
                return xml(OK, "We sent the way to a new password to " + account.get("email") + ".");
            }
            case "/openapi/get_profile":
                return user == null ? xml(NO_USER, "Sign in again.")
                        : xml(OK, "", "email", user.get("email"), "gender_cd", user.get("gender"), "name", user.get("name"));
            case "/openapi/get_info":
                return user == null ? xml(NO_USER, "Sign in again.")
                        : xml(OK, "", "email", user.get("email"), "phone_no", user.get("phoneNo"), "country_cd", user.get("cntryCd"));
            case "/openapi/set_update_info":
            // Inserting and updating are handled identically, and both change only the email and
            // password.
            case "/openapi/set_insert_info": {
                String password = password(form, "pwd");
                if (user == null) {
                    return xml(NO_USER, "Sign in again.");
                } else if (password == null) {
                    return xml(KEY_CHANGED, "INVALID Key Version");
                }
                String email = form.getOrDefault("email", "");
                if (!email.isEmpty()) {
                    user.put("email", email);
                }
                if (!password.isEmpty()) {
                    user.put("password", password);
                }
                return xml(OK, "Your account was saved.");
            }
            case "/openapi/set_password": {
                String current = password(form, "pwd"), changed = password(form, "new_pwd");
                if (user == null) {
                    return xml(NO_USER, "Sign in again.");
                } else if (current == null || changed == null) {
                    return xml(KEY_CHANGED, "INVALID Key Version");
                } else if (!current.equals(user.getOrDefault("password", ""))) {
                    return xml(REFUSED, "The current password is not right.");
                }
                user.put("password", changed);
                return xml(OK, "Your password was changed.");
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> account(String email) {
        synchronized (accounts) {
            for (Map<String, Object> account : accounts) {
                if (String.valueOf(account.get("email")).equalsIgnoreCase(email)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * The password that the app encrypted with this server's key ("<local time>|^|<password>",
     * Base64), or null when it was encrypted with another key.
     */
    private static String password(Map<String, String> form, String key) {
        if (!KEY_VERSION.equals(form.get("rsa_ver")) || form.get(key) == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(form.get(key))), StandardCharsets.UTF_8);
            int at = plain.indexOf("|^|");
            return at < 0 ? null : plain.substring(at + 3);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String hex() {
        return new BigInteger(128, random).toString(16);
    }

    /**
     * The XML answer that XmlResultParser reads: a result code, the message for the user and the
     * given names and values.
     */
    private static String xml(String result, String clientMsg, Object... values) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ResultInfo>");
        xml.append("<result>").append(result).append("</result>");
        xml.append("<client_msg>").append(escape(clientMsg)).append("</client_msg>");
        for (int i = 0; i < values.length; i += 2) {
            xml.append('<').append(values[i]).append('>').append(escape(values[i + 1])).append("</").append(values[i]).append('>');
        }
        return xml.append("</ResultInfo>").toString();
    }

    private static String escape(Object value) {
        return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
