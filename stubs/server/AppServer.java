package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (the host that the app reads from its setting sp_host_curl): a
 * plain JDK HTTP server on 127.0.0.1 that answers the Urls.UrlEnum endpoints from its own state
 * (users and their sessions, files) and keeps every request it got.
 * <p>
 * Start: {@code AppServer.start(0)} (a free port; {@link #url()} is the host setting), or
 * {@code java -cp <classes and gson> server.AppServer [port]}.
 * Add an endpoint: one handler method and one {@code on(path, handler)} line in the constructor.
 * A handler gets the {@link Request} and returns the reply's {@code data} (JSON), or a
 * {@code byte[]} sent as is; it throws {@link Fail} for an error code.
 * Every JSON endpoint first applies the app-wide rules: an app older than
 * {@link #minVersionCode} gets -2; {@link Request#user()} gives -3 "TO_LOGIN" for an unknown token.
 */
public class AppServer {

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An error reply: {"code": code, "msg": msg}. */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class User {
        public final String phone;
        public final String customerInfoId;
        public final String token = UUID.randomUUID().toString().replace("-", "");
        public final Map<String, String> profile = new ConcurrentHashMap<>();

        User(String phone, String customerInfoId) {
            this.phone = phone;
            this.customerInfoId = customerInfoId;
        }

        /** The login data object ("data") of the replies that carry the user. */
        public Map<String, Object> loginData() {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", customerInfoId);
            data.put("customerInfoId", customerInfoId);
            data.put("phone", phone);
            data.put("token", token);
            data.put("nickName", profile.get("nickName"));
            data.put("avatar", profile.get("avatar"));
            return data;
        }
    }

    /** A place that the map search endpoints (lbs/*) know: Baidu (BD09) coordinates and its address. */
    public static class Place {
        public final String name, province, city, district, street;
        public final double latitude, longitude;

        public Place(String name, double latitude, double longitude, String province, String city, String district, String street) {
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
        }
    }

    public class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** Query and body fields (JSON, form or multipart text parts). */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts: field name to the file's bytes. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final String contentType;
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().substring(1);
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
            body = readAll(exchange.getRequestBody());
            contentType = headers.getOrDefault("content-type", "");
            parseForm(exchange.getRequestURI().getRawQuery());
            if (contentType.startsWith("application/json") && body.length > 0) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (contentType.startsWith("multipart/form-data")) {
                parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9));
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** A parameter that must be there, else -1. */
        public String require(String name) throws Fail {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new Fail(-1, "缺少参数" + name);
            return value;
        }

        /** The user of the request's token (header, else parameter), else -3 "TO_LOGIN". */
        public User user() throws Fail {
            String token = header("token") != null ? header("token") : params.get("token");
            User user = token == null ? null : sessions.get(token);
            if (user == null) throw new Fail(-3, "TO_LOGIN");
            return user;
        }

        private void parseForm(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private void parseMultipart(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            Pattern disposition = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher m = disposition.matcher(split < 0 ? "" : part.substring(0, split));
                if (!m.find()) continue;
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (m.group(3) != null) {
                    files.put(m.group(1), content);
                    params.put(m.group(1), m.group(3));
                } else {
                    params.put(m.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    /** Every request received, oldest first. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /** Users by session token. */
    public final Map<String, User> sessions = new ConcurrentHashMap<>();
    /** Files served under files/NAME. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Places for the map search endpoints. */
    public final List<Place> places = Collections.synchronizedList(new ArrayList<>());
    /** The SMS codes sent, by phone number (each is good for one check). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Third-party accounts that logged in without a user yet: their wechatToken/qqToken to the account's openid. */
    public final Map<String, String> pendingAccounts = new ConcurrentHashMap<>();
    /** Cancelled accounts: phone number to the reason given. */
    public final Map<String, String> cancellations = new ConcurrentHashMap<>();
    private final java.util.Random random = new java.util.Random();
    /** Apps whose appVersionCode is lower get -2. */
    public volatile int minVersionCode;
    /**
     * The offline H5 package under h5/localIndex: its files by path ("/home/index.html"), its
     * version, its switch (0 turns updates off) and the app versions it is withheld from.
     */
    public final Map<String, byte[]> h5Files = new ConcurrentHashMap<>();
    public volatile int h5Version;
    public volatile int h5Enable = 1;
    public final List<String> h5ErrorVersions = Collections.synchronizedList(new ArrayList<>());
    /** The home page template (HOME_PAGE_INFO): its components, each named for its part of the page (see sampleHome). */
    public final List<Map<String, Object>> homeComponents = Collections.synchronizedList(new ArrayList<>());
    /** The products of each home tab (cms/product/list?tabId=), shaped like the app's ProductItem. */
    public final Map<String, List<Object>> products = new ConcurrentHashMap<>();
    /** The news titles, newest first (cms/news/list, pages of limit by pageNo). */
    public final List<String> news = Collections.synchronizedList(new ArrayList<>());
    /** The ads (DYNAMIC_AD): each an advertBaseInfo and its advertResources (see addAd). */
    public final List<Map<String, Object>> ads = Collections.synchronizedList(new ArrayList<>());
    /** The published app versions, oldest first (CHECK_APP_VERSION answers the newest of the app's type). */
    public final List<Map<String, Object>> versions = Collections.synchronizedList(new ArrayList<>());
    /** The build time each app version reported (UPLOAD_APP_BUILD_TIME), by appVersion. */
    public final Map<String, Long> buildTimes = new ConcurrentHashMap<>();

    public AppServer(int port) throws IOException {
        on("jtour-yjy-client/sso/customer/getCustomerInfoByToken", this::customerInfo);
        on("jtour-yjy-client/tour/customer/supplementCustomerInfo", this::supplementCustomerInfo);
        on("jtour-yjy-client/sso/customer/pushTokenChange", this::pushTokenChange);
        on(H5_ROOT + "filePath.json", this::h5FileList);
        on("jtour-yjy-client/sso/customer/sendMessageToLogin", this::sendSmsCode);
        on("jtour-yjy-client/sso/customer/appLoginOrRegister", this::login);
        on("jtour-yjy-client/sso/customer/getWxAuthLoginInfo", r -> thirdPartyLogin(r, "wechat", r.require("code")));
        on("jtour-yjy-client/sso/customer/getQQInfo", r -> thirdPartyLogin(r, "qq", qqOpenid(r)));
        on("jtour-yjy-client/sso/customer/getWxAuthBindingStatus", r -> bindingOf(r).profile.containsKey("wechat"));
        on("jtour-yjy-client/sso/customer/getQQBindingStatus", r -> bindingOf(r).profile.containsKey("qq"));
        on("jtour-yjy-client/sso/customer/relieveWxAuthBindingStatus", r -> bindingOf(r).profile.remove("wechat") != null);
        on("jtour-yjy-client/sso/customer/relieveQQAuthBindingStatus", r -> bindingOf(r).profile.remove("qq") != null);
        on("jtour-yjy-client/sso/customer/customerCheckMessage", this::checkCancellationCode);
        on("jtour-yjy-client/sso/customer/customerCancellation", this::cancelAccount);
        on("lbs/reverse_geocoding", this::reverseGeocoding);
        on("lbs/suggestion", this::suggestion);
        on("jtour-yjy-client/advert/info/list", this::adsAt);
        on("jtour-yjy-client/version/syncAppVersion", this::newestVersion);
        on("jtour-yjy-client/version/appBuildTime", r -> {
            buildTimes.put(r.require("appVersion"), Long.valueOf(r.require("buildTime")));
            return null;
        });
        on("jtour-yjy-client/cms/template/detail", r -> homeComponents);
        on("jtour-yjy-client/cms/product/list", r -> products.getOrDefault(r.require("tabId"), new ArrayList<>()));
        on("jtour-yjy-client/cms/news/list", this::newsPage);
        on("jtour-yjy-client/sso/customer/updateCustomer", r -> {
            r.user().profile.put("nickName", r.require("nickName"));
            return null;
        });
        on("jtour-yjy-client/profile/change", this::changeAvatar);
        on("jtour-yjy-client/sso/customer/yzLoginIn", this::youzanLogin);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        reset();
    }

    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("App server stand-in at " + server.url());
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The value of the app's host setting sp_host_curl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets the requests, users, files and version rule. */
    public void reset() {
        requests.clear();
        sessions.clear();
        files.clear();
        places.clear();
        smsCodes.clear();
        pendingAccounts.clear();
        cancellations.clear();
        minVersionCode = 0;
        h5Files.clear();
        h5Version = 0;
        h5Enable = 1;
        h5ErrorVersions.clear();
        ads.clear();
        versions.clear();
        buildTimes.clear();
        sampleHome();
    }

    public User addUser(String phone) {
        User user = new User(phone, String.valueOf(100000 + sessions.size()));
        sessions.put(user.token, user);
        return user;
    }

    public Request lastRequest() {
        return requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    // ---- endpoints ----

    /** GET_USER_INFO_BY_TOKEN: the session's user. */
    private Object customerInfo(Request request) throws Fail {
        return request.user().loginData();
    }

    /** COMMIT_LOCATION_INFO: stores the user's city and coordinates. */
    private Object supplementCustomerInfo(Request request) throws Fail {
        User user = request.user();
        for (String name : new String[]{"city", "latitude", "longitude"}) {
            user.profile.put(name, request.require(name));
        }
        return null;
    }

    /** XG_TOKEN_UPDATE: stores the user's push token and its channel. */
    private Object pushTokenChange(Request request) throws Fail {
        User user = request.user();
        for (String name : new String[]{"pushToken", "pushChannel"}) {
            user.profile.put(name, request.require(name));
        }
        return null;
    }

    /** YOU_ZAN_LOGIN: the mall cookie of the session's user (one per user, made on its first ask). */
    private Object youzanLogin(Request request) throws Fail {
        Map<String, Object> cookie = new LinkedHashMap<>();
        cookie.put("cookie_key", YOUZAN_COOKIE);
        cookie.put("cookie_value", request.user().profile.computeIfAbsent(YOUZAN_COOKIE, k -> UUID.randomUUID().toString()));
        return cookie;
    }

    public static final String YOUZAN_COOKIE = "youzan_user";

    private static final String H5_ROOT = "h5/localIndex/";

    /** The H5 package's filePath.json: its version, switch and blocked versions, every file and the index pages. */
    private Object h5FileList(Request request) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("version", h5Version);
        list.put("enable", h5Enable);
        list.put("errorVersions", new ArrayList<>(h5ErrorVersions));
        list.put("fileList", new ArrayList<>(h5Files.keySet()));
        list.put("htmlPathList", h5Files.keySet().stream().filter(path -> path.endsWith("/index.html")).toArray());
        return gson.toJson(list).getBytes(StandardCharsets.UTF_8);
    }

    /** GET_VERIFICATION_CODE: "sends" a new 6-digit code to the phone (kept in smsCodes). */
    private Object sendSmsCode(Request request) throws Fail {
        smsCodes.put(request.require("phoneNum"), String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    /** Uses up the code sent to the phone; -1 when it is not that code. */
    private void checkSmsCode(String phone, String code) throws Fail {
        if (!code.equals(smsCodes.get(phone))) throw new Fail(-1, "验证码错误");
        smsCodes.remove(phone);
    }

    /** The user with this phone number ("phone") or this linked account ("wechat", "qq"), else null. */
    private User userWhere(String key, String value) {
        for (User user : sessions.values()) {
            if (value.equals("phone".equals(key) ? user.phone : user.profile.get(key))) return user;
        }
        return null;
    }

    /** LOGIN: phone + SMS code; registers a new phone; links a waiting third-party account (wechatToken/qqToken). */
    private Object login(Request request) throws Fail {
        String phone = request.require("phone");
        checkSmsCode(phone, request.require("code"));
        User user = userWhere("phone", phone);
        boolean register = user == null;
        if (register) user = addUser(phone);
        for (String account : new String[]{"wechat", "qq"}) {
            String token = request.params.get(account + "Token");
            String openid = token == null ? null : pendingAccounts.remove(token);
            if (openid != null) user.profile.put(account, openid);
        }
        Map<String, Object> data = user.loginData();
        data.put("isRegister", register);
        return data;
    }

    /** The QQ account of GET_QQ_OPENID: its openid, once the access token is there. */
    private String qqOpenid(Request request) throws Fail {
        request.require("access_token");
        return request.require("openid");
    }

    /**
     * GET_WECHAT_OPENID / GET_QQ_OPENID. With customerInfoId: binds the account to the signed-in user. Without: logs in
     * the user it is bound to, else answers isNew with a token that LOGIN takes to bind it to a phone. The stand-in has
     * no WeChat to ask, so a WeChat code stands for the WeChat account.
     */
    private Object thirdPartyLogin(Request request, String account, String openid) throws Fail {
        User owner = userWhere(account, openid);
        if (request.params.containsKey("customerInfoId")) {
            User user = bindingOf(request);
            if (owner != null && owner != user) throw new Fail(-1, "该账号已绑定其他用户");
            user.profile.put(account, openid);
            return user.loginData();
        }
        if (owner != null) return owner.loginData();
        String token = UUID.randomUUID().toString();
        pendingAccounts.put(token, openid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isNew", true);
        data.put(account + "Token", token);
        return data;
    }

    /** The signed-in user whose linked accounts a request reads or changes (its customerInfoId must be the user's). */
    private User bindingOf(Request request) throws Fail {
        User user = request.user();
        if (!user.customerInfoId.equals(request.require("customerInfoId"))) throw new Fail(-1, "用户不匹配");
        return user;
    }

    /** CANCELLATION_CHECK_MESSAGE: the signed-in user proves the phone with the code sent to it. */
    private Object checkCancellationCode(Request request) throws Fail {
        User user = request.user();
        checkSmsCode(user.phone, request.require("code"));
        user.profile.put("cancellationChecked", "1");
        return null;
    }

    /** USER_CANCELLATION: removes a user who passed the check, with the reason given. */
    private Object cancelAccount(Request request) throws Fail {
        User user = request.user();
        if (user.profile.remove("cancellationChecked") == null) throw new Fail(-1, "请先验证手机号");
        sessions.remove(user.token);
        cancellations.put(user.phone, request.require("text"));
        return null;
    }

    /** Map search (the Baidu SDK's stand-in): the address of the known place nearest to lat, lng; none without places. */
    private Object reverseGeocoding(Request request) throws Fail {
        double lat = Double.parseDouble(request.require("lat")), lng = Double.parseDouble(request.require("lng"));
        Place nearest = null;
        synchronized (places) {
            for (Place p : places) {
                if (nearest == null || Math.hypot(p.latitude - lat, p.longitude - lng) < Math.hypot(nearest.latitude - lat, nearest.longitude - lng)) nearest = p;
            }
        }
        if (nearest == null) return null;
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("address", nearest.province + nearest.city + nearest.district + nearest.street);
        address.put("country", "中国");
        address.put("province", nearest.province);
        address.put("city", nearest.city);
        address.put("district", nearest.district);
        address.put("street", nearest.street);
        return address;
    }

    /** Map search: the places of the city whose name holds the keyword. */
    private Object suggestion(Request request) throws Fail {
        String keyword = request.require("keyword"), city = request.params.getOrDefault("city", "");
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (places) {
            for (Place p : places) {
                if (!p.name.contains(keyword) || !p.city.startsWith(city)) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("key", p.name);
                item.put("district", p.district);
                item.put("latitude", p.latitude);
                item.put("longitude", p.longitude);
                found.add(item);
            }
        }
        return Collections.singletonMap("suggestions", found);
    }

    // ---- home ----

    /** Adds an ad at the position, shown from start to end ("yyyy-MM-dd HH:mm:ss.SSS"), with its images and links (fileUrl, url, ...). */
    public Map<String, Object> addAd(int position, String name, int displayLength, int showRule, String start, String end, String... fileAndUrl) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("position", position);
        info.put("name", name);
        info.put("displayLength", displayLength);
        info.put("showRule", showRule);
        info.put("startTime", start);
        info.put("endTime", end);
        List<Map<String, String>> resources = new ArrayList<>();
        for (int i = 0; i < fileAndUrl.length; i += 2) {
            Map<String, String> resource = new LinkedHashMap<>();
            resource.put("fileUrl", fileAndUrl[i]);
            resource.put("url", fileAndUrl[i + 1]);
            resources.add(resource);
        }
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("advertBaseInfo", info);
        ad.put("advertResources", resources);
        ads.add(ad);
        return info;
    }

    /** Publishes a version of the Android app, built now. */
    public void publishVersion(String appVersion, String downloadUrl, boolean mandatory) {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("appType", "Android");
        version.put("appVersion", appVersion);
        version.put("downloadUrl", downloadUrl);
        version.put("mandatoryUpdate", mandatory);
        version.put("latestBuildTime", System.currentTimeMillis());
        versions.add(version);
    }

    /** DYNAMIC_AD: the ads at the position. */
    private Object adsAt(Request request) throws Fail {
        Double position = Double.valueOf(request.require("position"));
        List<Object> found = new ArrayList<>();
        synchronized (ads) {
            for (Map<String, Object> ad : ads) {
                if (position.equals(Double.valueOf(String.valueOf(((Map<?, ?>) ad.get("advertBaseInfo")).get("position"))))) found.add(ad);
            }
        }
        return found;
    }

    /** CHECK_APP_VERSION: the newest version of the app's type; none before one is published. */
    private Object newestVersion(Request request) throws Fail {
        String type = request.require("appType");
        Object newest = null;
        synchronized (versions) {
            for (Map<String, Object> version : versions) {
                if (type.equals(version.get("appType"))) newest = version;
            }
        }
        return newest;
    }

    /** The news list: page pageNo (from 1) of limit titles. */
    private Object newsPage(Request request) {
        int pageNo = Integer.parseInt(request.params.getOrDefault("pageNo", "1"));
        int limit = Integer.parseInt(request.params.getOrDefault("limit", "10"));
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (news) {
            for (int i = (pageNo - 1) * limit; i < Math.min(news.size(), pageNo * limit); i++) {
                rows.add(Collections.singletonMap("title", news.get(i)));
            }
        }
        int totalPage = (news.size() + limit - 1) / limit;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("hasNextPage", pageNo < totalPage);
        page.put("isSuccess", true);
        page.put("limit", limit);
        page.put("pageNo", pageNo);
        page.put("results", news.size());
        page.put("rows", rows);
        page.put("start", (pageNo - 1) * limit);
        page.put("totalPage", totalPage);
        return page;
    }

    /** UPLOAD_AVATAR: keeps the picture (multipart part "file") as the user's avatar, served under files/; its URL. */
    private Object changeAvatar(Request request) throws Fail {
        User user = request.user();
        byte[] picture = request.files.get("file");
        if (picture == null) throw new Fail(-1, "缺少参数file");
        String name = "avatar/" + user.customerInfoId + ".jpg";
        files.put(name, picture);
        user.profile.put("avatar", url() + "/files/" + name);
        return user.profile.get("avatar");
    }

    /** The home page this stand-in starts with: title, prompt, tiles, news, banner, product and place tabs. */
    private void sampleHome() {
        homeComponents.clear();
        products.clear();
        news.clear();
        String web = url() + "/sx/";
        homeComponents.addAll(gson.fromJson(("[{name:title, mainTitle:'Mobile Tour', subTitle:'长城 · 太行 · 黄河'},"
                + "{name:prompt, promptName:今日推荐},"
                + "{name:navigation, navigation:[{title:景区门票, defineLinkInfo:{defineUrl:'WEBplace/#/list'}},"
                + "{title:酒店预订, defineLinkInfo:{defineUrl:'WEBhotel/#/list'}},"
                + "{title:我的订单, defineLinkInfo:{defineUrl:'WEBorder/#/list', checkLogin:true}}]},"
                + "{name:news, apiLinkInfo:{apiUrl:'jtour-yjy-client/cms/news/list'}, jumpLink:{defineLinkInfo:{defineUrl:'WEBnews/#/list'}}},"
                + "{name:banner, swiperAutoTime:4, imgList:[{imgUrl:'FILESbanner1.png', linkInfo:{defineLinkInfo:{defineUrl:'WEBplace/#/detail?productId=T1'}}}]},"
                + "{name:product, tabList:[{title:线路, apiLinkInfo:{apiUrl:'jtour-yjy-client/cms/product/list?tabId=route'}},"
                + "{title:酒店, apiLinkInfo:{apiUrl:'jtour-yjy-client/cms/product/list?tabId=hotel'}}]},"
                + "{name:place, tabList:[{title:长城, apiLinkInfo:{apiUrl:'jtour-yjy-client/cms/product/list?tabId=ticket'}}]}]")
                .replace("WEB", web).replace("FILES", url() + "/files/"), List.class));
        products.put("route", gson.fromJson("[{prodType:ROUTE, productId:R1, productName:太原古城一日游, productTypeName:线路,"
                + " prodInfo:{productName:太原古城一日游, productSubName:晋祠与古县城, minimumPrice:'19900', day:1, image:{imgUrl:''}}}]", List.class));
        products.put("hotel", gson.fromJson("[{prodType:HOTEL, productId:H1, productName:迎泽宾馆, productTypeName:酒店,"
                + " prodInfo:{hotelStaticInfoDTO:{hotelName:迎泽宾馆, photoUrl:'/h1.jpg', minimumPrice:'368', hotelAddress:太原市迎泽大街, hotelStarTag:四星}}}]", List.class));
        products.put("ticket", gson.fromJson("[{prodType:TICKET, productId:T1, productName:雁门关, productTypeName:门票,"
                + " prodInfo:{prodName:雁门关, minimumPrice:'80', prodAddress:忻州市代县, managerRecommended:长城上的关隘, prodLevel:5A}}]", List.class));
        news.add("五一假期景区门票预约开启");
        news.add("太原至五台山旅游专线开通");
    }

    // ---- dispatch ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            requests.add(request);
            if (request.path.startsWith("files/")) {
                byte[] file = files.get(request.path.substring(6));
                send(exchange, file == null ? 404 : 200, type(request.path), file == null ? new byte[0] : file);
                return;
            }
            byte[] h5File = request.path.startsWith(H5_ROOT) ? h5Files.get(request.path.substring(H5_ROOT.length() - 1)) : null;
            if (h5File != null) {
                send(exchange, 200, type(request.path), h5File);
                return;
            }
            Handler handler = handlers.get(request.path);
            if (handler == null) {
                send(exchange, 404, "text/plain", request.path.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = new JsonObject();
            try {
                String version = request.params.get("appVersionCode");
                if (version != null && Integer.parseInt(version) < minVersionCode) {
                    throw new Fail(-2, "当前版本过低，请升级");
                }
                Object data = handler.handle(request);
                if (data instanceof byte[]) {
                    send(exchange, 200, "application/octet-stream", (byte[]) data);
                    return;
                }
                reply.addProperty("code", "200");
                reply.addProperty("msg", "success");
                reply.add("data", gson.toJsonTree(data));
            } catch (Fail fail) {
                reply.addProperty("code", String.valueOf(fail.code));
                reply.addProperty("msg", fail.getMessage());
            }
            send(exchange, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A file's type by its name (image/png for a.png...). */
    private static String type(String path) {
        String type = java.net.URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
