package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the bus card's account gateway and ride-code platform (the hosts the app reads from
 * account.sdk.lib.core.util.HttpClient.baseUrl and tqr.ridecode.lib.sdk.util.HttpUtil.baseUrl): a
 * plain JDK HTTP server on 127.0.0.1 that answers from its own state: the accounts it holds
 * (balance, card, refund account, recharge and withdrawal records, rides), and its issuer key pair.
 * <p>
 * Account requests ("gateway/...") carry {"data": AES-ECB(key of 32 '1', Base64(JSON))} in hex;
 * every reply is {"code", "message", "data": [...]}, "00000" being success. An unknown user gets
 * 30012 (no account opened). "code/security/signWithCustom" takes the ride-code fields in plain
 * JSON, checks the app's RSA signature with {@link #appPublicKey} and issues the card issuing info
 * signed with its SM2 issuer key ({@link #issuerPublicKey()}).
 * <p>
 * "register" is the card register service (the app's DetailPresenter.url): see {@link #register}.
 * <p>
 * Start: {@code BusGateway.start(0)} (a free port; {@link #url()} is the base of both settings), or
 * {@code java -cp <classes, gson, bcprov> server.BusGateway [port]}.
 */
public class BusGateway {

    /** An error reply. */
    static class Fail extends Exception {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Map<String, String> params) throws Exception;
    }

    public static class Account {
        public final String userId;
        public final String ecardNo;
        public volatile BigDecimal balance;
        /** "1" normal, "2" a withdrawal applied for. */
        public volatile String status = "1";
        /** While true a withdrawal can't be cancelled (30002). */
        public volatile boolean reviewing;
        /** The Alipay account withdrawals go to (buyerLogonId), null until known. */
        public volatile String refundAccount;
        /** Recharge and withdrawal records, newest first: type, busName, income/expense, status, orderNo. */
        public final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<>());
        /** Rides, newest first: busName, amount, payState, time (yyyy-MM-dd HH:mm:ss), orderNo. */
        public final List<Map<String, String>> rides = Collections.synchronizedList(new ArrayList<>());

        Account(String userId, String ecardNo, BigDecimal balance) {
            this.userId = userId;
            this.ecardNo = ecardNo;
            this.balance = balance;
        }

        public void addRide(String busName, String amount, String time) {
            rides.add(0, map("busName", busName, "amount", amount, "payState", "2", "time", time, "orderNo", "T" + (rides.size() + 1)));
        }
    }

    private static final String ACCOUNT_KEY = "11111111111111111111111111111111";
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());

    private final HttpServer http;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private final AsymmetricCipherKeyPair issuer;

    /** Accounts by user id (the app's customerInfoId). */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The paths requested, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The public key of the app's ride-code signing key; null rejects every signature. */
    public volatile PublicKey appPublicKey;
    /** The public key of the app's register-request signing key; null rejects every request. */
    public volatile PublicKey registerAppKey;
    /** The register service's key, which signs its replies. */
    public volatile PrivateKey registerKey;
    /** How many QR codes one issuing info allows. */
    public volatile int qrCount = 20;

    public BusGateway(int port) throws IOException {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(DOMAIN, new SecureRandom()));
        issuer = generator.generateKeyPair();
        handlers.put("gateway/cust/getaccountinfo", this::accountInfo);
        handlers.put("gateway/tran/gettraninfos", this::rides);
        handlers.put("gateway/recharge/getrechargerefundinfos", this::records);
        handlers.put("gateway/recharge/recharge", this::recharge);
        handlers.put("gateway/refund/refundall", this::refundAll);
        handlers.put("gateway/refund/refundallbackout", this::refundBackout);
        handlers.put("gateway/refund/getcustrefundacct", this::refundAccount);
        handlers.put("code/security/signWithCustom", this::signWithCustom);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/register", this::register);
    }

    public static BusGateway start(int port) throws IOException {
        BusGateway gateway = new BusGateway(port);
        gateway.http.start();
        return gateway;
    }

    public static void main(String[] args) throws IOException {
        BusGateway gateway = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Bus gateway stand-in at " + gateway.url());
    }

    /** The base URL of both the account gateway and the ride-code platform. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void reset() {
        accounts.clear();
        requests.clear();
        appPublicKey = null;
        registerAppKey = null;
        registerKey = null;
        qrCount = 20;
    }

    /** Opens an account with its card for the user. */
    public Account addAccount(String userId, String balance) {
        Account account = new Account(userId, "3100" + userId, new BigDecimal(balance));
        accounts.put(userId, account);
        return account;
    }

    /** The issuer's SM2 public key, X||Y in hex: what the app verifies the issuing info with. */
    public String issuerPublicKey() {
        return Hex.toHexString(((ECPublicKeyParameters) issuer.getPublic()).getQ().getEncoded(false)).substring(2);
    }

    // ---- account gateway ----

    private Account account(Map<String, String> params) throws Fail {
        Account account = accounts.get(String.valueOf(params.get("userId")));
        if (account == null) throw new Fail("30012", "账户未开通");
        return account;
    }

    private Object accountInfo(Map<String, String> params) throws Fail {
        Account account = account(params);
        return map("accountNo", "A" + account.userId, "ecardNo", account.ecardNo,
                "balance", account.balance.setScale(2).toPlainString(), "status", account.status);
    }

    /** A page (pageNo from 1, pageSize) of the list, with the list's total. */
    private static Map<String, Object> page(List<Map<String, String>> all, Map<String, String> params, String name) {
        int size = Integer.parseInt(params.get("pageSize"));
        int from = Math.min(all.size(), (Integer.parseInt(params.get("pageNo")) - 1) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put(name, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        page.put("total", String.valueOf(all.size()));
        return page;
    }

    /** Rides between startDate and endDate (yyyy-MM-dd, either may be empty). */
    private Object rides(Map<String, String> params) throws Fail {
        String start = params.getOrDefault("startDate", ""), end = params.getOrDefault("endDate", "");
        List<Map<String, String>> rides = new ArrayList<>(account(params).rides).stream()
                .filter(ride -> start.isEmpty() || ride.get("time").substring(0, 10).compareTo(start) >= 0)
                .filter(ride -> end.isEmpty() || ride.get("time").substring(0, 10).compareTo(end) <= 0)
                .collect(Collectors.toList());
        return page(rides, params, "tranInfos");
    }

    private Object records(Map<String, String> params) throws Fail {
        return page(new ArrayList<>(account(params).records), params, "records");
    }

    /** An Alipay order for the amount (which the app sends under the blank key); its record stays 充值中 until paid. */
    private Object recharge(Map<String, String> params) throws Fail {
        Account account = account(params);
        BigDecimal amount;
        try {
            amount = new BigDecimal(params.getOrDefault("", ""));
        } catch (NumberFormatException e) {
            throw new Fail("30005", "充值金额有误");
        }
        if (amount.signum() <= 0) throw new Fail("30005", "充值金额有误");
        String orderNo = "R" + (account.records.size() + 1);
        account.records.add(0, map("type", "1", "busName", "支付宝充值", "income", amount.setScale(2).toPlainString(),
                "status", "1", "orderNo", orderNo));
        return "out_trade_no=" + orderNo + "&total_amount=" + amount.setScale(2).toPlainString()
                + "&subject=" + params.getOrDefault("subject", "") + "&channel=" + params.get("channelId");
    }

    /** Applies to withdraw the whole balance to the Alipay account given. */
    private Object refundAll(Map<String, String> params) throws Fail {
        Account account = account(params);
        if ("2".equals(account.status)) throw new Fail("30007", "已有提现申请");
        if (account.balance.signum() <= 0) throw new Fail("30006", "余额为0，无法提现");
        String logonId = params.get("buyerLogonId"), name = params.get("payeeAccountName");
        if (logonId == null || logonId.isEmpty() || name == null || name.isEmpty()) throw new Fail("30008", "提现账户有误");
        account.refundAccount = logonId;
        account.status = "2";
        account.records.add(0, map("type", "2", "busName", "提现至" + logonId, "expense", account.balance.setScale(2).toPlainString(),
                "status", "1", "orderNo", "W" + (account.records.size() + 1)));
        return null;
    }

    /** Cancels the withdrawal applied for: the account is normal again, the record 提现撤销 (4). */
    private Object refundBackout(Map<String, String> params) throws Fail {
        Account account = account(params);
        if (!"2".equals(account.status)) throw new Fail("30001", "无可撤销的提现申请");
        if (account.reviewing) throw new Fail("30002", "提现申请审核中");
        account.status = "1";
        for (Map<String, String> record : account.records) {
            if ("2".equals(record.get("type")) && "1".equals(record.get("status"))) record.put("status", "4");
        }
        return null;
    }

    private Object refundAccount(Map<String, String> params) throws Fail {
        Account account = account(params);
        if (account.refundAccount == null) throw new Fail("30004", "未绑定提现账户");
        return map("buyerLogonId", account.refundAccount);
    }

    // ---- ride-code platform ----

    private static String encodeValue(String value) {
        return Hex.toHexString(value.getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.ROOT);
    }

    /**
     * Checks the app's signature over userId, publicKey, appKey, customContent and tranTime, then
     * issues the user's card issuing info: issuer id, expiry (24 h, seconds) and the user's key,
     * padded to 586 hex digits, with qrCount codes, signed by the issuer.
     */
    private Object signWithCustom(Map<String, String> params) throws Exception {
        for (String name : new String[]{"userId", "publicKey", "appKey", "tranTime", "customContent", "signature"}) {
            if (params.get(name) == null || params.get(name).isEmpty()) throw new Fail("00002", "缺少参数" + name);
        }
        String signed = encodeValue(params.get("userId")) + params.get("publicKey") + encodeValue(params.get("appKey"))
                + params.get("customContent") + encodeValue(params.get("tranTime"));
        Signature rsa = Signature.getInstance("SHA256WithRSA");
        if (appPublicKey == null) throw new Fail("00008", "签名验证失败");
        rsa.initVerify(appPublicKey);
        rsa.update(signed.getBytes(StandardCharsets.UTF_8));
        if (!rsa.verify(Base64.getMimeDecoder().decode(params.get("signature")))) throw new Fail("00008", "签名验证失败");

        String issuerId = "10000001";
        String issueTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        String expiry = String.format("%08x", System.currentTimeMillis() / 1000 + 24 * 3600);
        StringBuilder info = new StringBuilder(issuerId + expiry + params.get("publicKey"));
        while (info.length() < 586) info.append('0');
        String count = String.valueOf(qrCount);
        byte[] data = Hex.decode(info + encodeValue(issuerId + issueTime + count));
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        signer.init(true, new ParametersWithRandom(issuer.getPrivate(), new SecureRandom()));
        signer.update(data, 0, data.length);
        return map("issuingInfo", info.toString(), "issuerId", issuerId, "issueTime", issueTime, "qrCount", count,
                "signature", Hex.toHexString(signer.generateSignature()));
    }

    // ---- card register service ----

    /**
     * A request {service, bizContent (JSON), ..., sign}, its sign being the app's SHA256withRSA signature over the other
     * fields as key=value pairs sorted by key and joined by '&', checked with {@link #registerAppKey}. "card.open" opens
     * an account with its card for bizContent's userId (or gives the one it has), "card.close" closes the user's card
     * cardNo. Reply {code "200", msg, result: the card's JSON, resultWithoutSign: the same text, sign: its signature by
     * {@link #registerKey}}; a refused request gets another code and its msg.
     */
    private void register(HttpExchange exchange) throws IOException {
        requests.add("register");
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Map<String, String> params = new TreeMap<>(gson.<Map<String, String>>fromJson(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
            String sign = params.remove("sign");
            String signed = params.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
            Signature rsa = Signature.getInstance("SHA256WithRSA");
            if (registerAppKey == null || sign == null) throw new Fail("401", "签名验证失败");
            rsa.initVerify(registerAppKey);
            rsa.update(signed.getBytes(StandardCharsets.UTF_8));
            if (!rsa.verify(Base64.getMimeDecoder().decode(sign))) throw new Fail("401", "签名验证失败");
            Map<String, String> biz = gson.fromJson(params.get("bizContent"), new TypeToken<Map<String, String>>() {}.getType());
            String userId = biz.get("userId");
            Account account = accounts.get(userId);
            if ("card.open".equals(params.get("service"))) {
                if (account == null) account = addAccount(userId, "0");
            } else if ("card.close".equals(params.get("service"))) {
                if (account == null || !account.ecardNo.equals(biz.get("cardNo"))) throw new Fail("404", "卡片不存在");
                accounts.remove(userId);
            } else {
                throw new Fail("400", "未知服务");
            }
            String result = gson.toJson(map("cardNo", account.ecardNo, "xmUserId", userId));
            rsa.initSign(registerKey);
            rsa.update(result.getBytes(StandardCharsets.UTF_8));
            reply.put("code", "200");
            reply.put("msg", "成功");
            reply.put("result", result);
            reply.put("resultWithoutSign", result);
            reply.put("sign", Base64.getEncoder().encodeToString(rsa.sign()));
        } catch (Fail fail) {
            reply.put("code", fail.code);
            reply.put("msg", fail.getMessage());
        } catch (Exception e) {
            reply.put("code", "500");
            reply.put("msg", String.valueOf(e));
        }
        send(exchange, 200, gson.toJson(reply));
    }

    // ---- dispatch ----

    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    /** The account request's fields: hex, AES-decrypted, Base64-decoded JSON. */
    private static String decrypt(String hex) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Hex.decode(ACCOUNT_KEY), "AES"));
        String base64 = new String(cipher.doFinal(Hex.decode(hex)), StandardCharsets.UTF_8);
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        requests.add(path);
        Map<String, Object> reply = new LinkedHashMap<>();
        Handler handler = handlers.get(path);
        if (handler == null) {
            send(exchange, 404, path);
            return;
        }
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = gson.fromJson(body, new TypeToken<Map<String, String>>() {}.getType());
            if (path.startsWith("gateway/")) {
                params = gson.fromJson(decrypt(params.get("data")), new TypeToken<Map<String, String>>() {}.getType());
            }
            Object data = handler.handle(params);
            reply.put("code", "00000");
            reply.put("message", "成功");
            reply.put("data", data == null ? new ArrayList<>() : Collections.singletonList(data));
        } catch (Fail fail) {
            reply.put("code", fail.code);
            reply.put("message", fail.getMessage());
        } catch (Exception e) {
            reply.put("code", "00002");
            reply.put("message", String.valueOf(e));
        }
        send(exchange, 200, gson.toJson(reply));
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
