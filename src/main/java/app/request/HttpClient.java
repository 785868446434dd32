package app.request;

import android.accounts.AccountManager;
import android.content.Context;

import app.cloudsync.AccountAuthenticator;
import app.http.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import miui.accounts.ExtraAccountManager;

/**
 * The cloud's HTTP client. method 1 sends a GET with the params as query string, any other value
 * a POST with them as a form body. Every request carries RequestConfig's User-Agent and the
 * com.xiaomi account's auth token. A non-2xx answer throws HttpException with the status and the
 * Retry-After in ms; a failed connection throws the IOException. Returns the answer's body.
 */
public final class HttpClient {
    public static final int CONNECT_TIMEOUT_MS = 15000;
    public static final int READ_TIMEOUT_MS = 30000;

    private HttpClient() {
    }

    public static String request(String url, int method, HashMap<String, String> params)
            throws IOException, IllegalBlockSizeException, BadPaddingException, HttpException {
        String query = encodeParams(params);
        boolean isGet = method == 1;
        String target = isGet && !query.isEmpty() ? url + (url.indexOf('?') < 0 ? "?" : "&") + query : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestProperty("User-Agent", RequestConfig.getUserAgent());
            connection.setRequestProperty("X-Auth-Token", authToken());
            if (isGet) {
                connection.setRequestMethod("GET");
            } else {
                byte[] body = query.getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new HttpException(status, retryAfterMs(connection.getHeaderField("Retry-After")));
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The com.xiaomi account's token, asked of the AccountManager once per thread and kept in the
     * authenticator's tokenCache. Its type "pdc" and the header "X-Auth-Token" that carries it are
     * names chosen here; the app's code gives none.
     */
    private static String authToken() {
        ThreadLocal tokenCache = RequestConfig.getRequestEnv().state.authenticator.tokenCache;
        if (tokenCache.get() == null) {
            Context context = RequestConfig.getContext();
            tokenCache.set(AccountAuthenticator.getAuthToken(AccountManager.get(context).getAuthToken(
                    ExtraAccountManager.getXiaomiAccount(context), "pdc", null, false, null, null)));
        }
        return (String) tokenCache.get();
    }

    static String encodeParams(HashMap<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                builder.append('=');
                builder.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }

    /** Retry-After in seconds, as HTTP sends it, turned into ms; 0 when absent or not a number. */
    static int retryAfterMs(String header) {
        if (header == null) {
            return 0;
        }
        try {
            return (int) Math.min(Integer.MAX_VALUE, Long.parseLong(header.trim()) * 1000L);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
