// Replacement for the app's PHP backend (stand-in, stubs/server): the in-memory state and the actions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * State of the backend (JSON trees loaded from seed.json) and one method per
 * {@code m/action}. Every answer is {code, msg, data} with data shaped as the app's bean reads it;
 * pictures stay relative here ("/img/..", "/uploads/..") and BackendServer makes them absolute.
 */
class Store {

    /** An uploaded file part. */
    static class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final JsonObject db;
    /** Uploaded pictures by path ("/uploads/head_1_1.jpg"). */
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private int uploadSeq;

    Store() {
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/seed.json is not on the class path");
        }
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            try {
                db = new JsonParser().parse(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    /** Runs one action; null when m/action is unknown. */
    synchronized JsonObject call(String m, String action, Map<String, String> p, Map<String, Upload> files) {
        String key = m + "/" + action;
        switch (key) {
            // accounts
            case "Member/login": return login(p);
            case "Member/getinfo": return userInfo(p);
            case "Member/reg": return register(p);
            case "Member/resetpwd": return resetPassword(p);
            case "Member/setcity": return setCity(p);
            case "Member/modifycellphone": return modifyCellphone(p);
            case "Member/sethead": return setHead(p, files);
            // addresses
            case "Address/getinfo": return addresses(p);
            case "Address/add": return addAddress(p);
            case "Address/modify": return modifyAddress(p);
            case "Address/del": return deleteAddress(p);
            // catalogue
            case "Mall/home": return home();
            case "Mall/news": return news(p);
            case "More/about": return ok(db.get("about"));
            case "More/feedback": return feedback(p);
            case "Video/home": return videoHome();
            case "Video/videoinfo": return videoInfo(p);
            case "MallInquiry/home": return classes();
            case "MallInquiry/getbigclassify": return subClasses(p);
            case "MallInquiry/getclassproducts": return products(p, false);
            case "MallInquiry/getproductbycondition": return products(p, true);
            case "MallInquiry/getproduct": return product(p);
            case "MallSsn/home": return wearList("ssn");
            case "MallPeer/home": return wearList("peer");
            case "MallSsn/getssn": return wearDetail("ssn", p);
            case "MallPeer/getpeer": return wearDetail("peer", p);
            case "MallSsn/getmodel": return models();
            case "MallWarehouse/home": return warehouses();
            case "MallWarehouse/apply": return apply(p);
            case "MallLife/home": return serviceGroups("life");
            case "MallSafeguard/home": return serviceGroups("safeguard");
            case "MallLife/life": return serviceDetail("life", p);
            case "MallSafeguard/safeguard": return serviceDetail("safeguard", p);
            case "MallCity/home": return cityHome();
            case "MallCity/city": return city(p);
            case "MallSecurity/home": return securityTemplate(p);
            case "MallSecurity/security": return security(p);
            // orders
            case "MallInquiry/orders": return order("axb", p);
            case "MallPeer/orders": return order("peer", p);
            case "MallSsn/orders": return ssnOrder(p);
            case "MallInquiry/setstatus": return setStatus("axb", p);
            case "MallPeer/setstatus": return setStatus("peer", p);
            case "MallSsn/setstatus": return setStatus("ssn", p);
            case "Mall/getorders": return orders(p);
            case "Mall/getordersById": return orderById(p);
            case "Mall/confirmreceipt": return confirmReceipt(p);
            case "MallSsn/viporders": return vipOrder(p);
            case "MallSsn/setvip": return setVip(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject login(Map<String, String> p) {
        String account = p.get("account");
        String password = p.get("password");
        if (empty(account) || empty(password)) {
            return fail(0, "请输入账号密码");
        }
        for (JsonObject user : list("users")) {
            if ((account.equals(s(user, "username")) || account.equals(s(user, "cellphone")))
                    && password.equalsIgnoreCase(s(user, "password"))) {
                user.addProperty("login_time", now());
                JsonObject login = new JsonObject();
                login.addProperty("id", s(user, "id"));
                JsonArray rows = array(login);
                JsonObject answer = ok(rows);
                // LoginBean reads its list from "date"
                answer.add("date", rows);
                return answer;
            }
        }
        return fail(0, "用户名或密码错误");
    }

    private JsonObject userInfo(Map<String, String> p) {
        JsonObject user = find("users", "id", p.get("uid"));
        if (user == null) {
            return fail(0, "用户不存在");
        }
        return ok(array(publicUser(user)));
    }

    private JsonObject publicUser(JsonObject user) {
        return pick(user, "id", "username", "name", "cellphone", "email", "address", "last_city", "login_time",
                "picture", "vip_id");
    }

    private JsonObject register(Map<String, String> p) {
        String username = p.get("username");
        String cellphone = p.get("cellphone");
        String password = p.get("password");
        if (empty(username) || empty(cellphone) || empty(password)) {
            return fail(0, "注册信息不完整");
        }
        for (JsonObject user : list("users")) {
            if (username.equals(s(user, "username")) || cellphone.equals(s(user, "cellphone"))
                    || username.equals(s(user, "cellphone")) || cellphone.equals(s(user, "username"))) {
                return fail(-9, "用户名/手机号已经存在");
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId("users", "id"));
        user.addProperty("username", username);
        user.addProperty("password", password.toLowerCase(Locale.US));
        user.addProperty("cellphone", cellphone);
        user.addProperty("email", nz(p.get("email")));
        user.addProperty("address", nz(p.get("address")));
        user.addProperty("last_city", nz(p.get("address")));
        user.addProperty("picture", "/img/avatar_default.png");
        user.addProperty("login_time", "");
        user.addProperty("vip_id", 0);
        user.addProperty("name", "");
        db.getAsJsonArray("users").add(user);
        return ok(null);
    }

    private JsonObject resetPassword(Map<String, String> p) {
        JsonObject user = find("users", "cellphone", p.get("cellphone"));
        if (user == null) {
            return fail(0, "手机号未注册");
        }
        if (empty(p.get("password"))) {
            return fail(0, "密码不能为空");
        }
        user.addProperty("password", p.get("password").toLowerCase(Locale.US));
        return ok(null);
    }

    private JsonObject setCity(Map<String, String> p) {
        JsonObject user = find("users", "id", p.get("uid"));
        if (user == null) {
            return fail(0, "用户不存在");
        }
        if (empty(p.get("city"))) {
            return fail(0, "地区不能为空");
        }
        user.addProperty("last_city", p.get("city"));
        // the app shows the same value as the user's address afterwards
        user.addProperty("address", p.get("city"));
        return ok(null);
    }

    private JsonObject modifyCellphone(Map<String, String> p) {
        JsonObject user = find("users", "cellphone", p.get("oldcellphone"));
        String newPhone = p.get("newcellphone");
        if (user == null) {
            return fail(0, "原手机号不存在");
        }
        if (empty(newPhone)) {
            return fail(0, "新手机号不能为空");
        }
        JsonObject other = find("users", "cellphone", newPhone);
        if (other != null && other != user) {
            return fail(0, "手机号已被使用");
        }
        user.addProperty("cellphone", newPhone);
        return ok(null);
    }

    private JsonObject setHead(Map<String, String> p, Map<String, Upload> files) {
        JsonObject user = find("users", "id", p.get("uid"));
        if (user == null) {
            return fail(0, "用户不存在");
        }
        Upload file = files.get("uploadheadimg");
        if (file == null || file.bytes.length == 0) {
            return fail(0, "没有上传文件");
        }
        String path = "/uploads/head_" + s(user, "id") + "_" + (++uploadSeq) + extension(file);
        uploads.put(path, file.bytes);
        user.addProperty("picture", path);
        JsonObject data = new JsonObject();
        data.addProperty("picture", path);
        return ok(data);
    }

    private static String extension(Upload file) {
        byte[] b = file.bytes;
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return ".png";
        }
        if (b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return ".jpg";
        }
        String name = file.fileName == null ? "" : file.fileName;
        int dot = name.lastIndexOf('.');
        return dot >= 0 && name.length() - dot <= 5 ? name.substring(dot).toLowerCase(Locale.US) : ".jpg";
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject addresses(Map<String, String> p) {
        if (find("users", "id", p.get("uid")) == null) {
            return fail(0, "用户不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject a : list("addresses")) {
            if (s(a, "uid").equals(p.get("uid"))) {
                rows.add(pick(a, "aid", "name", "address", "cellphone"));
            }
        }
        return ok(rows);
    }

    private JsonObject addAddress(Map<String, String> p) {
        if (find("users", "id", p.get("uid")) == null) {
            return fail(0, "用户不存在");
        }
        if (empty(p.get("name")) || empty(p.get("address")) || empty(p.get("cellphone"))) {
            return fail(0, "请填写完整资料");
        }
        JsonObject a = new JsonObject();
        a.addProperty("aid", nextId("addresses", "aid"));
        a.addProperty("uid", Integer.parseInt(p.get("uid")));
        a.addProperty("name", p.get("name"));
        a.addProperty("address", p.get("address"));
        a.addProperty("cellphone", p.get("cellphone"));
        db.getAsJsonArray("addresses").add(a);
        return ok(null);
    }

    private JsonObject modifyAddress(Map<String, String> p) {
        JsonObject a = find("addresses", "aid", p.get("aid"));
        if (a == null) {
            return fail(0, "地址不存在");
        }
        if (empty(p.get("name")) || empty(p.get("address")) || empty(p.get("cellphone"))) {
            return fail(0, "请填写完整资料");
        }
        a.addProperty("name", p.get("name"));
        a.addProperty("address", p.get("address"));
        a.addProperty("cellphone", p.get("cellphone"));
        return ok(null);
    }

    private JsonObject deleteAddress(Map<String, String> p) {
        JsonObject a = find("addresses", "aid", p.get("aid"));
        if (a == null) {
            return fail(0, "地址不存在");
        }
        remove(db.getAsJsonArray("addresses"), a);
        return ok(null);
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject home() {
        JsonObject home = db.getAsJsonObject("home");
        JsonObject data = new JsonObject();
        data.add("adpic", home.get("adpic"));
        JsonArray news = new JsonArray();
        for (JsonObject n : list("news")) {
            news.add(pick(n, "id", "classname", "title", "show_date"));
        }
        data.add("news", news);
        data.add("cellphone", home.get("cellphone"));
        return ok(data);
    }

    private JsonObject news(Map<String, String> p) {
        JsonObject n = find("news", "id", p.get("newsid"));
        if (n == null) {
            return fail(0, "新闻不存在");
        }
        JsonObject data = new JsonObject();
        data.add("news", array(n));
        return ok(data);
    }

    private JsonObject feedback(Map<String, String> p) {
        if (empty(p.get("content"))) {
            return fail(0, "请填写反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", nextId("feedback", "id"));
        f.addProperty("uid", nz(p.get("uid")));
        f.addProperty("contact", nz(p.get("contact")));
        f.addProperty("content", p.get("content"));
        f.addProperty("create_time", now());
        db.getAsJsonArray("feedback").add(f);
        return ok(null);
    }

    private JsonObject videoHome() {
        JsonObject video = db.getAsJsonObject("video");
        JsonArray channels = new JsonArray();
        for (JsonElement c : video.getAsJsonArray("channels")) {
            JsonObject channel = new JsonObject();
            channel.add("name", c.getAsJsonObject().get("name"));
            JsonArray videos = new JsonArray();
            for (JsonElement v : video.getAsJsonArray("videos")) {
                if (s(v.getAsJsonObject(), "channel_id").equals(s(c.getAsJsonObject(), "id"))) {
                    videos.add(pick(v.getAsJsonObject(), "id", "channel_id", "title", "content", "picture"));
                }
            }
            channel.add("video", videos);
            channels.add(channel);
        }
        JsonObject data = new JsonObject();
        data.add("adpic", video.get("adpic"));
        data.add("channel", channels);
        return ok(data);
    }

    private JsonObject videoInfo(Map<String, String> p) {
        JsonObject v = findIn(db.getAsJsonObject("video").getAsJsonArray("videos"), "id", p.get("videoid"));
        if (v == null) {
            return fail(0, "视频不存在");
        }
        return ok(array(pick(v, "id", "channel_id", "title", "content", "qq", "link")));
    }

    private JsonObject classes() {
        JsonObject data = new JsonObject();
        data.add("classify", db.get("classify"));
        return ok(data);
    }

    private JsonObject subClasses(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : list("subclassify")) {
            if (s(c, "big_id").equals(p.get("bid"))) {
                rows.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("classify", rows);
        return ok(data);
    }

    /**
     * Products of sub-class sid (and big class bid when given) whose price is at most the price
     * parameter (no limit when it is missing or 0); byCondition also matches brand and type.
     * The condition lists the brands and types of the whole sub-class.
     */
    private JsonObject products(Map<String, String> p, boolean byCondition) {
        String sid = p.get("sid");
        String bid = p.get("bid");
        double maxPrice = number(p.get("price"));
        Set<String> brands = new LinkedHashSet<String>();
        Set<String> types = new LinkedHashSet<String>();
        JsonArray rows = new JsonArray();
        for (JsonObject product : list("products")) {
            if (!s(product, "sid").equals(sid) || (number(bid) > 0 && !s(product, "bid").equals(bid))) {
                continue;
            }
            brands.add(s(product, "brand"));
            types.add(s(product, "type"));
            if (maxPrice > 0 && number(s(product, "price")) > maxPrice) {
                continue;
            }
            if (byCondition && (!empty(p.get("brand")) && !p.get("brand").equals(s(product, "brand"))
                    || !empty(p.get("type")) && !p.get("type").equals(s(product, "type")))) {
                continue;
            }
            JsonObject row = pick(product, "id", "name", "price", "discountprice", "describe");
            row.add("url", product.get("picture"));
            rows.add(row);
        }
        JsonObject condition = new JsonObject();
        condition.add("brand", labels("brand", brands));
        condition.add("type", labels("type", types));
        JsonObject data = new JsonObject();
        data.add("condition", condition);
        data.add("products", rows);
        return ok(data);
    }

    private static JsonArray labels(String key, Set<String> values) {
        JsonArray rows = new JsonArray();
        for (String value : values) {
            JsonObject o = new JsonObject();
            o.addProperty(key, value);
            rows.add(o);
        }
        return rows;
    }

    private JsonObject product(Map<String, String> p) {
        JsonObject product = find("products", "id", p.get("id"));
        if (product == null) {
            return fail(0, "商品不存在");
        }
        JsonObject row = pick(product, "name", "introduce", "describe", "function", "price", "discountprice");
        row.addProperty("id", s(product, "id"));
        row.add("url", product.get("picture"));
        JsonArray comments = new JsonArray();
        for (JsonObject c : list("comments")) {
            if (!"axb".equals(s(c, "type")) || !s(c, "productid").equals(s(product, "id"))) {
                continue;
            }
            JsonObject user = find("users", "id", s(c, "uid"));
            JsonObject comment = new JsonObject();
            comment.addProperty("picture", user == null ? "/img/avatar_default.png" : s(user, "picture"));
            comment.addProperty("username", user == null ? "" : s(user, "username"));
            comment.addProperty("vipName", vipName(user));
            comment.add("score", c.get("score"));
            comment.add("content", c.get("content"));
            comments.add(comment);
        }
        JsonObject data = new JsonObject();
        data.add("products", array(row));
        data.add("images", product.get("gallery"));
        data.add("comments", comments);
        return ok(data);
    }

    private static String vipName(JsonObject user) {
        if (user == null || user.get("vip_id").getAsInt() == 0) {
            return "非会员";
        }
        return s(user, "name");
    }

    /** The SSN list (data.ssn) or the wear list (data.peer) WearActivity shows. */
    private JsonObject wearList(String kind) {
        JsonArray rows = new JsonArray();
        for (JsonObject item : list(kind)) {
            rows.add(pick(item, "id", "name", "picture", "describe", "price", "discountprice"));
        }
        JsonObject data = new JsonObject();
        data.add(kind, rows);
        return ok(data);
    }

    private JsonObject wearDetail(String kind, Map<String, String> p) {
        JsonObject item = find(kind, "id", p.get("id"));
        if (item == null) {
            return fail(0, "商品不存在");
        }
        JsonObject row = pick(item, "id", "name", "introduce", "function", "price", "discountprice");
        row.add("images", item.get("picture"));
        JsonObject data = new JsonObject();
        data.add("adpic", item.get("gallery"));
        data.add(kind, array(row));
        return ok(data);
    }

    private JsonObject models() {
        JsonObject data = new JsonObject();
        data.add("model", db.get("models"));
        return ok(data);
    }

    private JsonObject warehouses() {
        JsonObject data = new JsonObject();
        data.add("warehouse", db.get("warehouse"));
        return ok(data);
    }

    private JsonObject apply(Map<String, String> p) {
        JsonObject warehouse = find("warehouse", "id", p.get("serviceid"));
        if (warehouse == null) {
            return fail(0, "请选择仓库");
        }
        if (find("users", "id", p.get("userid")) == null) {
            return fail(0, "用户不存在");
        }
        if (empty(p.get("square")) || !contains(warehouse.getAsJsonArray("area"), p.get("square"))) {
            return fail(0, "请选择面积");
        }
        if (empty(p.get("serviceclass")) || !contains(warehouse.getAsJsonArray("type"), p.get("serviceclass"))) {
            return fail(0, "请选择服务种类");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId("applies", "id"));
        a.addProperty("serviceid", p.get("serviceid"));
        a.addProperty("userid", p.get("userid"));
        a.addProperty("square", p.get("square"));
        a.addProperty("serviceclass", p.get("serviceclass"));
        a.addProperty("create_time", now());
        db.getAsJsonArray("applies").add(a);
        return ok(null);
    }

    /** Life and safeguard catalogues: both answer data.safeguard = [{name, data: [{id, project, charge}]}]. */
    private JsonObject serviceGroups(String kind) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : db.getAsJsonObject(kind).getAsJsonArray("groups")) {
            JsonArray items = new JsonArray();
            for (JsonElement item : g.getAsJsonObject().getAsJsonArray("data")) {
                items.add(pick(item.getAsJsonObject(), "id", "project", "charge"));
            }
            JsonObject group = new JsonObject();
            group.add("name", g.getAsJsonObject().get("name"));
            group.add("data", items);
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("safeguard", groups);
        return ok(data);
    }

    /** Life details come in data.life (data.safeguard empty), safeguard details in data.safeguard. */
    private JsonObject serviceDetail(String kind, Map<String, String> p) {
        JsonObject catalogue = db.getAsJsonObject(kind);
        JsonObject item = null;
        for (JsonElement g : catalogue.getAsJsonArray("groups")) {
            JsonObject found = findIn(g.getAsJsonObject().getAsJsonArray("data"), "id", p.get("id"));
            if (found != null) {
                item = found;
            }
        }
        if (item == null) {
            return fail(0, "服务不存在");
        }
        JsonObject data = new JsonObject();
        data.add("adpic", catalogue.get("adpic"));
        if ("life".equals(kind)) {
            data.add("safeguard", new JsonArray());
            data.add("life", array(item));
        } else {
            data.add("safeguard", array(item));
        }
        return ok(data);
    }

    private JsonObject cityHome() {
        JsonObject city = db.getAsJsonObject("city");
        JsonArray rows = new JsonArray();
        for (JsonElement c : city.getAsJsonArray("cities")) {
            rows.add(pick(c.getAsJsonObject(), "id", "name", "url"));
        }
        JsonObject data = new JsonObject();
        data.add("adpic", city.get("adpic"));
        data.add("city", rows);
        data.add("about", city.get("about"));
        return ok(data);
    }

    private JsonObject city(Map<String, String> p) {
        JsonObject c = findIn(db.getAsJsonObject("city").getAsJsonArray("cities"), "id", p.get("cityid"));
        if (c == null) {
            return fail(0, "城市不存在");
        }
        JsonObject data = new JsonObject();
        data.add("adpic", c.get("adpic"));
        data.add("city", array(pick(c, "id", "name", "url", "qq", "cellphone", "introduce")));
        return ok(data);
    }

    private JsonObject securityTemplate(Map<String, String> p) {
        JsonObject security = db.getAsJsonObject("security");
        JsonObject template = findIn(security.getAsJsonArray("templates"), "id", p.get("templateid"));
        if (template == null) {
            return fail(0, "模板不存在");
        }
        JsonArray servers = new JsonArray();
        for (JsonElement server : security.getAsJsonArray("servers")) {
            if (s(server.getAsJsonObject(), "template_id").equals(s(template, "id"))) {
                servers.add(pick(server.getAsJsonObject(), "id", "template_id", "name"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("adpic", template.get("adpic"));
        data.add("servers", servers);
        data.add("about", template.get("about"));
        return ok(data);
    }

    private JsonObject security(Map<String, String> p) {
        JsonObject server = findIn(db.getAsJsonObject("security").getAsJsonArray("servers"), "id", p.get("securityid"));
        if (server == null) {
            return fail(0, "服务不存在");
        }
        JsonObject data = new JsonObject();
        data.add("security", array(server));
        return ok(data);
    }

    // ---------------------------------------------------------------- orders

    /** Store product (axb) or wear (peer) order; VIP users pay the discount price. */
    private JsonObject order(String type, Map<String, String> p) {
        JsonObject user = find("users", "id", p.get("uid"));
        if (user == null) {
            return fail(0, "用户不存在");
        }
        JsonObject product = find(catalogue(type), "id", p.get("productid"));
        if (product == null) {
            return fail(0, "商品不存在");
        }
        int amount = (int) number(p.get("amount"));
        if (amount <= 0 || amount != number(p.get("amount"))) {
            return fail(0, "购买数量错误");
        }
        if (empty(p.get("name")) || empty(p.get("address")) || empty(p.get("cellphone"))) {
            return fail(0, "收货信息不完整");
        }
        double price = number(s(product, "price"));
        double discount = number(s(product, "discountprice"));
        double unit = user.get("vip_id").getAsInt() != 0 ? discount : price;
        JsonObject o = newOrder(type, user, product);
        o.addProperty("amount", String.valueOf(amount));
        o.addProperty("turnover", money(unit * amount));
        o.addProperty("name", p.get("name"));
        o.addProperty("address", p.get("address"));
        o.addProperty("cellphone", p.get("cellphone"));
        o.addProperty("comment", nz(p.get("comment")));
        return committed(o);
    }

    /** SSN order: one service at the discount price, for VIP users only. */
    private JsonObject ssnOrder(Map<String, String> p) {
        JsonObject user = find("users", "id", p.get("uid"));
        if (user == null) {
            return fail(0, "用户不存在");
        }
        if (user.get("vip_id").getAsInt() == 0) {
            return fail(0, "请先开通会员");
        }
        JsonObject product = find("ssn", "id", p.get("productid"));
        if (product == null) {
            return fail(0, "商品不存在");
        }
        JsonObject o = newOrder("ssn", user, product);
        o.addProperty("amount", "1");
        o.addProperty("turnover", money(number(s(product, "discountprice"))));
        o.addProperty("vipid", s(user, "vip_id"));
        o.addProperty("vipname", s(user, "name"));
        return committed(o);
    }

    private JsonObject newOrder(String type, JsonObject user, JsonObject product) {
        int id = nextId("orders", "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("type", type);
        o.addProperty("uid", user.get("id").getAsInt());
        o.addProperty("productid", s(product, "id"));
        o.addProperty("productname", s(product, "name"));
        o.addProperty("order_number", orderNumber(type, id));
        o.addProperty("status", 0);
        o.addProperty("price", money(number(s(product, "price"))));
        o.addProperty("discountprice", money(number(s(product, "discountprice"))));
        o.addProperty("username", s(user, "username"));
        o.addProperty("create_time", now());
        return o;
    }

    private JsonObject committed(JsonObject o) {
        db.getAsJsonArray("orders").add(o);
        return ok(pick(o, "order_number", "turnover"));
    }

    private static String orderNumber(String type, int id) {
        return type.toUpperCase(Locale.US) + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", id);
    }

    private JsonObject setStatus(String type, Map<String, String> p) {
        JsonObject o = find("orders", "order_number", p.get("order_number"));
        if (o == null || !type.equals(s(o, "type"))) {
            return fail(0, "订单不存在");
        }
        int status = (int) number(p.get("status"));
        if (!validStatus(p.get("status"))) {
            return fail(0, "订单状态错误");
        }
        o.addProperty("status", status);
        return ok(null);
    }

    private static boolean validStatus(String status) {
        return status != null && status.matches("[0-5]|9");
    }

    /**
     * The three tabs: submit_orders = all the user's orders (newest first), complete_orders =
     * received (5) and paid SSN services (1, nothing to deliver), unfinished_orders = the others
     * that are still going (0, 1, 2, 4, 9); cancelled ones (3) are only under submit_orders.
     */
    private JsonObject orders(Map<String, String> p) {
        if (find("users", "id", p.get("uid")) == null) {
            return fail(0, "用户不存在");
        }
        JsonArray submit = new JsonArray();
        JsonArray complete = new JsonArray();
        JsonArray unfinished = new JsonArray();
        List<JsonObject> all = list("orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i);
            if (!s(o, "uid").equals(p.get("uid"))) {
                continue;
            }
            JsonObject row = orderRow(o);
            int status = o.get("status").getAsInt();
            submit.add(row);
            if (status == 5 || status == 1 && "ssn".equals(s(o, "type"))) {
                complete.add(row);
            } else if (status != 3) {
                unfinished.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("submit_orders", submit);
        data.add("complete_orders", complete);
        data.add("unfinished_orders", unfinished);
        return ok(data);
    }

    private JsonObject orderRow(JsonObject o) {
        JsonObject row = new JsonObject();
        row.add("id", o.get("id"));
        row.add("productId", o.get("productid"));
        row.add("productName", o.get("productname"));
        row.add("orderNumber", o.get("order_number"));
        row.addProperty("url", picture(o));
        row.add("price", o.get("price"));
        row.add("amount", o.get("amount"));
        row.add("turnover", o.get("turnover"));
        row.add("status", o.get("status"));
        row.add("type", o.get("type"));
        return row;
    }

    private JsonObject orderById(Map<String, String> p) {
        JsonObject o = find("orders", "id", p.get("orderid"));
        if (o == null || !empty(p.get("mode")) && !p.get("mode").equals(s(o, "type"))) {
            return fail(0, "订单不存在");
        }
        JsonObject product = find(catalogue(s(o, "type")), "id", s(o, "productid"));
        JsonObject row = new JsonObject();
        row.add("id", o.get("id"));
        row.add("order_number", o.get("order_number"));
        row.add("product_name", o.get("productname"));
        row.addProperty("describe", product == null ? "" : s(product, "describe"));
        row.addProperty("url", picture(o));
        row.add("price", o.get("price"));
        row.add("vip_price", o.get("discountprice"));
        row.add("amount", o.get("amount"));
        row.add("turnover", o.get("turnover"));
        row.add("status", o.get("status"));
        row.addProperty("address_name", s(o, "name"));
        row.addProperty("address_cellphone", s(o, "cellphone"));
        row.addProperty("address_address", s(o, "address"));
        JsonObject data = new JsonObject();
        data.add("order", array(row));
        return ok(data);
    }

    /** Stores the rating and comment of the user's order; getproduct lists it afterwards. */
    private JsonObject confirmReceipt(Map<String, String> p) {
        JsonObject o = find("orders", "id", p.get("orderid"));
        if (o == null || !s(o, "uid").equals(p.get("uid"))) {
            return fail(0, "订单不存在");
        }
        if (o.has("score")) {
            return fail(0, "订单已评价");
        }
        int score = Math.max(0, Math.min(5, (int) number(p.get("score"))));
        String productId = empty(p.get("productid")) ? s(o, "productid") : p.get("productid");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("comments", "id"));
        c.addProperty("type", s(o, "type"));
        c.addProperty("productid", productId);
        c.addProperty("uid", o.get("uid").getAsInt());
        c.addProperty("orderid", s(o, "id"));
        c.addProperty("score", score);
        c.addProperty("content", nz(p.get("content")));
        db.getAsJsonArray("comments").add(c);
        o.addProperty("score", score);
        o.addProperty("rating_comment", nz(p.get("content")));
        return ok(null);
    }

    private JsonObject vipOrder(Map<String, String> p) {
        JsonObject user = find("users", "id", p.get("uid"));
        if (user == null) {
            return fail(0, "用户不存在");
        }
        JsonObject model = find("models", "id", p.get("vipid"));
        if (model == null) {
            return fail(0, "请选择会员类型");
        }
        int id = nextId("viporders", "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("uid", user.get("id").getAsInt());
        o.addProperty("vipid", s(model, "id"));
        o.addProperty("vipname", s(model, "name"));
        o.addProperty("order_number", orderNumber("vip", id));
        o.addProperty("turnover", money(number(s(model, "downPayment"))));
        o.addProperty("status", 0);
        o.addProperty("create_time", now());
        db.getAsJsonArray("viporders").add(o);
        return ok(pick(o, "order_number", "turnover"));
    }

    /** Sets a VIP order's status; status 1 (paid) makes its user a VIP of its model. */
    private JsonObject setVip(Map<String, String> p) {
        JsonObject o = find("viporders", "order_number", p.get("order_number"));
        if (o == null) {
            return fail(0, "订单不存在");
        }
        if (!validStatus(p.get("status"))) {
            return fail(0, "订单状态错误");
        }
        int status = (int) number(p.get("status"));
        o.addProperty("status", status);
        if (status == 1) {
            JsonObject user = find("users", "id", s(o, "uid"));
            JsonObject model = find("models", "id", s(o, "vipid"));
            if (user != null && model != null) {
                user.addProperty("vip_id", Integer.parseInt(s(model, "id")));
                user.addProperty("name", s(model, "name"));
            }
        }
        return ok(null);
    }

    private static String catalogue(String type) {
        return "axb".equals(type) ? "products" : type;
    }

    private String picture(JsonObject order) {
        JsonObject product = find(catalogue(s(order, "type")), "id", s(order, "productid"));
        return product == null ? "/img/placeholder.png" : s(product, "picture");
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "success");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        // null, not [], so that beans whose data is an object still parse a failure
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray(name)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private JsonObject find(String name, String key, String value) {
        return findIn(db.getAsJsonArray(name), key, value);
    }

    /** First element whose key, read as a string, equals value. */
    private static JsonObject findIn(JsonArray array, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array) {
            if (value.trim().equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int nextId(String name, String key) {
        int max = 0;
        for (JsonObject o : list(name)) {
            max = Math.max(max, (int) number(s(o, key)));
        }
        return max + 1;
    }

    private static void remove(JsonArray array, JsonElement element) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == element) {
                array.remove(i);
                return;
            }
        }
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray a = new JsonArray();
        a.add(element);
        return a;
    }

    /** Copy of the named members of o (those it has). */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (o.has(key)) {
                copy.add(key, o.get(key));
            }
        }
        return copy;
    }

    /** A member as a string ("" when missing or null). */
    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
