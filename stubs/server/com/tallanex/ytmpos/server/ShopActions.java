// Part of the backend stand-in: merchants' shops, products, shop orders, delivery addresses and payee lookup.
package com.tallanex.ytmpos.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every merchant has a shop (named after the merchant until edited); the seed key "shop" adds
 * merchants with stocked shops. Prices are in yuan, as the screens show them. A shop order is also a
 * State.Transaction of the buyer (A013, unpaid) with the seller as its payee, so that paying it through
 * the payment actions marks the order done and credits the seller.
 */
public final class ShopActions {

    static final class Product {
        BigDecimal id;
        String name;
        BigDecimal price;
        String describe = "";
        String unit = "件";
        String picUrl = "";
    }

    static final class Shop {
        BigDecimal shopId;
        String phone;
        String name;
        String mobile;
        String picUrl = "";
        final List<Product> products = new ArrayList<>();
    }

    static final class Address {
        BigDecimal id;
        String name;
        String mobile;
        String address;
    }

    static final class Order {
        String orderId;
        String sellerPhone;
        JsonObject main;
        JsonArray details;
    }

    private final Backend b;
    private final State s;
    private final Map<String, Shop> shops = new HashMap<>();
    private final Map<String, List<Address>> addresses = new HashMap<>();
    private final Map<String, Address> recent = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    /** The last picture each merchant uploaded and has not yet used, by the address it is served at. */
    private final Map<String, String> pendingPicture = new HashMap<>();
    private final JsonArray commodityType;
    private final JsonArray rateList;
    private int nextId = 1;

    private ShopActions(Backend b) {
        this.b = b;
        this.s = b.state;
        JsonObject seed = s.seed.has("shop") ? s.seed.getAsJsonObject("shop") : new JsonObject();
        JsonObject payment = s.seed.has("payment") ? s.seed.getAsJsonObject("payment") : new JsonObject();
        // the payment use list; the payment screens read the same list as their 优选行业
        commodityType = payment.has("commodityType") ? payment.getAsJsonArray("commodityType") : seed.getAsJsonArray("commodityType");
        rateList = seed.getAsJsonArray("rateList");
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            State.Merchant m = Backend.GSON.fromJson(e, State.Merchant.class);
            s.merchants.putIfAbsent(m.phone, m);
        }
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            JsonObject o = e.getAsJsonObject();
            Shop shop = shop(o.get("phone").getAsString());
            shop.name = o.get("name").getAsString();
            for (JsonElement p : o.getAsJsonArray("products")) {
                Product product = Backend.GSON.fromJson(p, Product.class);
                product.id = id();
                shop.products.add(product);
            }
        }
    }

    static void register(Backend b) {
        ShopActions a = new ShopActions(b);
        a.shopActions();
        a.orderActions();
        a.addressActions();
    }

    // ---- shops and products ----------------------------------------------------------------------

    private void shopActions() {
        b.register("personalPaymentAction/searchPayeeInformation.action", req -> {
            State.Merchant m = s.merchants.get(req.str("mobilePhone"));
            if (m == null) {
                return Backend.reply(1, "该手机号未注册商户");
            }
            if (m == req.merchant) {
                return Backend.reply(100, "不能向自己付款");
            }
            JsonObject o = Backend.ok();
            o.addProperty("shortName", m.shortName);
            o.addProperty("merchantName", m.shortName);
            return o;
        });
        b.register("myShopAction/searchMyShop.action", req -> {
            JsonObject o = Backend.ok();
            o.add("shop", shopJson(shop(req.merchant.phone)));
            o.add("rateList", rateList);
            return o;
        });
        b.register("myShopAction/updateShop.action", req -> {
            Shop shop = shop(req.merchant.phone);
            if (req.str("name") == null || req.str("name").trim().isEmpty()) {
                return Backend.reply(1, "请输入店铺名称");
            }
            shop.name = req.str("name");
            shop.mobile = req.str("mobile");
            String pic = pendingPicture.remove(req.merchant.phone);
            if (pic != null) {
                shop.picUrl = pic;
            }
            return Backend.ok();
        });
        b.register("myShopAction/searchShopByMobile.action", req -> {
            State.Merchant m = s.merchants.get(req.str("mobilePhone"));
            if (m == null) {
                return Backend.reply(47, "该商户未开通店铺");
            }
            Shop shop = shop(m.phone);
            int page = num(req, "pageNum", 1);
            JsonObject o = Backend.ok();
            o.add("shop", shopJson(shop));
            o.add("productList", page(shop.products, page, num(req, "pageSize", 10)));
            o.add("commodityType", page <= 1 ? commodityType : new JsonArray());
            o.addProperty("pageNum", page);
            return o;
        });
        b.register("myShopAction/searchProductList.action", req -> {
            JsonObject o = Backend.ok();
            o.add("list", page(shop(req.merchant.phone).products, num(req, "pageNum", 1), num(req, "pageSize", 10)));
            o.addProperty("productPriceLimit", "5000");
            return o;
        });
        b.register("fileShProduct", req -> {
            if (req.files.isEmpty()) {
                return Backend.reply(1, "没有收到图片");
            }
            Map.Entry<String, byte[]> file = req.files.entrySet().iterator().next();
            // served as uploaded under {base}files/
            String name = "shop/" + id() + "_" + file.getKey();
            b.files.put(name, file.getValue());
            pendingPicture.put(req.merchant.phone, b.url() + "files/" + name);
            return Backend.ok();
        });
        b.register("myShopAction/addProduct.action", req -> {
            BigDecimal price = amount(req.str("price"));
            if (req.str("name") == null || req.str("name").isEmpty() || price == null || price.signum() <= 0) {
                return Backend.reply(1, "商品信息不完整");
            }
            Product p = new Product();
            p.id = id();
            p.name = req.str("name");
            p.price = price;
            p.describe = req.str("describe") == null ? "" : req.str("describe");
            p.unit = req.str("unit");
            String pic = pendingPicture.remove(req.merchant.phone);
            p.picUrl = pic == null ? "" : pic;
            shop(req.merchant.phone).products.add(p);
            return Backend.ok();
        });
        b.register("myShopAction/deleteProduct.action", req -> {
            boolean removed = shop(req.merchant.phone).products.removeIf(p -> p.id.toString().equals(req.str("id")));
            return removed ? Backend.ok() : Backend.reply(1, "商品不存在");
        });
    }

    // ---- orders ------------------------------------------------------------------------------------

    private void orderActions() {
        b.register("myShopAction/settleAccount.action", req -> {
            State.Merchant seller = s.merchants.get(req.str("receiveMobile"));
            BigDecimal fact = amount(req.str("factAmount"));
            if (seller == null || fact == null || fact.signum() <= 0 || !req.data.has("list")) {
                return Backend.reply(1, "订单信息不正确");
            }
            Shop shop = shop(seller.phone);
            int delivery = num(req, "deliveryMethod", 1);
            Address address = null;
            if (delivery == 0) {
                address = find(req.merchant.phone, req.str("id"));
                if (address == null) {
                    return Backend.reply(1, "请选择收货地址");
                }
                recent.put(req.merchant.phone, address);
            }
            JsonArray details = new JsonArray();
            for (JsonElement e : req.data.getAsJsonArray("list")) {
                JsonObject item = e.getAsJsonObject();
                for (Product p : shop.products) {
                    if (p.id.toString().equals(item.get("id").getAsString())) {
                        JsonObject d = new JsonObject();
                        d.addProperty("productId", p.id);
                        d.addProperty("name", p.name);
                        d.addProperty("price", p.price);
                        d.addProperty("num", item.get("num").getAsInt());
                        details.add(d);
                    }
                }
            }
            if (details.size() == 0) {
                return Backend.reply(1, "请选择商品");
            }
            State.Transaction t = new State.Transaction();
            t.orderNum = s.newId("S");
            t.mercId = req.merchant.mercId;
            t.businessCode = "A013";
            t.tradeName = "闪购";
            t.amount = fact.movePointRight(2).longValue();
            t.payee = seller.mercId;
            s.transactions.add(t);
            Order order = new Order();
            order.orderId = t.orderNum;
            order.sellerPhone = seller.phone;
            order.details = details;
            order.main = new JsonObject();
            order.main.addProperty("orderId", t.orderNum);
            order.main.addProperty("shopName", shop.name);
            order.main.addProperty("paymentMobile", req.merchant.phone);
            order.main.addProperty("receiveMobile", seller.phone);
            order.main.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.main.addProperty("deliveryMethod", delivery);
            order.main.addProperty("wholesaleRatail", num(req, "wholesaleRatail", 1));
            order.main.add("originalAmount", req.data.get("originalAmount"));
            order.main.addProperty("factAmount", fact);
            order.main.addProperty("tgName", address == null ? "" : address.name);
            order.main.addProperty("tgMobile", address == null ? "" : address.mobile);
            order.main.addProperty("tgAddress", address == null ? "" : address.address);
            orders.add(order);
            JsonObject o = Backend.ok();
            o.addProperty("orderId", t.orderNum);
            return o;
        });
        b.register("myShopAction/searchOrder.action", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order order = orders.get(i);
                if (order.sellerPhone.equals(req.merchant.phone) && status(order) == num(req, "status", 1)) {
                    list.add(main(order));
                }
            }
            JsonObject o = Backend.ok();
            o.add("list", page(list, num(req, "pageNum", 1), num(req, "pageSize", 10)));
            return o;
        });
        b.register("myShopAction/searchOrderDetail.action", req -> {
            for (Order order : orders) {
                if (order.orderId.equals(req.str("orderId")) && order.sellerPhone.equals(req.merchant.phone)) {
                    JsonObject o = Backend.ok();
                    o.add("orderMain", main(order));
                    o.add("list", order.details);
                    return o;
                }
            }
            return Backend.reply(1, "订单不存在");
        });
    }

    /** 1 waiting for payment, 2 paid (its transaction is paid). */
    private int status(Order order) {
        State.Transaction t = s.transaction(order.orderId);
        return t != null && "1".equals(t.status) ? 2 : 1;
    }

    private JsonObject main(Order order) {
        JsonObject m = order.main.deepCopy();
        m.addProperty("status", status(order));
        return m;
    }

    // ---- delivery addresses ----------------------------------------------------------------------

    private void addressActions() {
        b.register("myShopAction/searchTgAddressList.action", req -> {
            JsonObject o = Backend.ok();
            o.add("list", page(addresses(req.merchant.phone), num(req, "pageNum", 1), num(req, "pageSize", 10)));
            return o;
        });
        b.register("myShopAction/addTgAddress.action", req -> {
            Address a = new Address();
            a.id = id();
            a.name = req.str("name");
            a.mobile = req.str("mobile");
            a.address = req.str("address");
            if (a.name == null || a.name.isEmpty() || a.mobile == null || a.address == null || a.address.isEmpty()) {
                return Backend.reply(1, "地址信息不完整");
            }
            addresses(req.merchant.phone).add(a);
            recent.put(req.merchant.phone, a);
            return Backend.ok();
        });
        b.register("myShopAction/deleteTgAddress.action", req -> {
            Address a = find(req.merchant.phone, req.str("id"));
            if (a == null) {
                return Backend.reply(1, "地址不存在");
            }
            addresses(req.merchant.phone).remove(a);
            recent.remove(req.merchant.phone, a);
            return Backend.ok();
        });
        b.register("myShopAction/searchRecentlyTgAddress.action", req -> {
            Address a = recent.get(req.merchant.phone);
            if (a == null) {
                return Backend.reply(48, "暂无收货地址，请添加");
            }
            JsonObject o = Backend.ok();
            o.addProperty("id", a.id.toString());
            o.addProperty("name", a.name);
            o.addProperty("mobile", a.mobile);
            o.addProperty("address", a.address);
            return o;
        });
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private Shop shop(String phone) {
        Shop shop = shops.get(phone);
        if (shop == null) {
            State.Merchant m = s.merchants.get(phone);
            shop = new Shop();
            shop.shopId = id();
            shop.phone = phone;
            shop.name = m != null && !m.shortName.isEmpty() ? m.shortName : phone;
            shop.mobile = phone;
            shops.put(phone, shop);
        }
        return shop;
    }

    private static JsonObject shopJson(Shop shop) {
        JsonObject o = new JsonObject();
        o.addProperty("shopId", shop.shopId);
        o.addProperty("name", shop.name);
        o.addProperty("mobile", shop.mobile);
        o.addProperty("picUrl", shop.picUrl);
        return o;
    }

    private List<Address> addresses(String phone) {
        return addresses.computeIfAbsent(phone, k -> new ArrayList<>());
    }

    private Address find(String phone, String id) {
        for (Address a : addresses(phone)) {
            if (a.id.toString().equals(id)) {
                return a;
            }
        }
        return null;
    }

    private BigDecimal id() {
        return BigDecimal.valueOf(nextId++);
    }

    private static JsonArray page(List<?> all, int pageNum, int pageSize) {
        JsonArray out = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < all.size() && i < pageNum * pageSize; i++) {
            out.add(Backend.GSON.toJsonTree(all.get(i)));
        }
        return out;
    }

    private static int num(Backend.Request req, String key, int def) {
        return req.data.has(key) && !req.data.get(key).isJsonNull() ? req.data.get(key).getAsInt() : def;
    }

    private static BigDecimal amount(String yuan) {
        try {
            return new BigDecimal(yuan.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
