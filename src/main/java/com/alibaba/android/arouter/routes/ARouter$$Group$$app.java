/*
 * Registers the "app" route group for ARouter: each route path is mapped to a RouteMeta that names
 * an Activity class and, for some routes, the names of the extras that route carries, each paired
 * with an integer type code. The router hands in a shared map, and loadInto fills it with one
 * entry per route, keyed by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cynoNex.XXYunGuan.home.activity.CashierActivity;
import com.cynoNex.XXYunGuan.home.activity.CompanySelectActivity;
import com.cynoNex.XXYunGuan.home.activity.LoginActivity;
import com.cynoNex.XXYunGuan.home.activity.MainActivity;
import com.cynoNex.XXYunGuan.home.activity.MemberActivity;
import com.cynoNex.XXYunGuan.home.activity.NetSetActivity;
import com.cynoNex.XXYunGuan.home.activity.NetTestActivity;
import com.cynoNex.XXYunGuan.home.activity.WebTestActivity;
import com.cynoNex.XXYunGuan.home.activity.deposit.DepositActivity;
import com.cynoNex.XXYunGuan.home.activity.deposit.DepositGoodActivity;
import com.cynoNex.XXYunGuan.home.activity.deposit.DepositStaffActivity;
import com.cynoNex.XXYunGuan.home.activity.deposit.WithdrawActivity;
import com.cynoNex.XXYunGuan.home.activity.deposit.WithdrawListActivity;
import com.cynoNex.XXYunGuan.home.activity.order.OrderDetailActivity;
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodActivity;
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodCheckActivity;
import com.cynoNex.XXYunGuan.home.activity.order.PresentCheckActivity;
import com.cynoNex.XXYunGuan.setting.activity.AboutActivity;
import com.cynoNex.XXYunGuan.setting.activity.SettingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements IRouteGroup so the router can fill its route table with this group's paths.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // After the path and group come the parameter-type map (null here, because this route declares
    // no extras), a priority of -1, and an extra value of -2147483648, which is Integer.MIN_VALUE;
    // every route in this group uses the same last two values.
    atlas.put("/app/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/app/about", "app", null, -1, -2147483648));
    atlas.put("/app/cashier", RouteMeta.build(RouteType.ACTIVITY, CashierActivity.class, "/app/cashier", "app", null, -1, -2147483648));
    atlas.put("/app/company_select", RouteMeta.build(RouteType.ACTIVITY, CompanySelectActivity.class, "/app/company_select", "app", null, -1, -2147483648));
    // The double-brace HashMap is an anonymous subclass filled in its initializer, and each key is
    // an extra name; "room" here carries code 9, while names such as "title" on other routes carry
    // 8, so each name's code must match how that extra is passed.
    atlas.put("/app/deposit", RouteMeta.build(RouteType.ACTIVITY, DepositActivity.class, "/app/deposit", "app", new HashMap<String, Integer>() {{put("room", 9); }}, -1, -2147483648));
    atlas.put("/app/deposit_good", RouteMeta.build(RouteType.ACTIVITY, DepositGoodActivity.class, "/app/deposit_good", "app", new HashMap<String, Integer>() {{put("room", 9); }}, -1, -2147483648));
    atlas.put("/app/deposit_staff", RouteMeta.build(RouteType.ACTIVITY, DepositStaffActivity.class, "/app/deposit_staff", "app", new HashMap<String, Integer>() {{put("waiterListGson", 8); put("title", 8); }}, -1, -2147483648));
    // The login route lists seven extra names, all with code 8; any extra added to the target
    // Activity needs a matching key here, or the map will not list it.
    atlas.put("/app/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login", "app", new HashMap<String, Integer>() {{put("companyCode", 8); put("password", 8); put("receiveToken", 8); put("receiveKey", 8); put("isCompanySelect", 8); put("autoLogin", 8); put("account", 8); }}, -1, -2147483648));
    atlas.put("/app/member", RouteMeta.build(RouteType.ACTIVITY, MemberActivity.class, "/app/member", "app", new HashMap<String, Integer>() {{put("roomID", 8); put("responseMember", 9); }}, -1, -2147483648));
    atlas.put("/app/net", RouteMeta.build(RouteType.ACTIVITY, NetSetActivity.class, "/app/net", "app", null, -1, -2147483648));
    atlas.put("/app/net_test", RouteMeta.build(RouteType.ACTIVITY, NetTestActivity.class, "/app/net_test", "app", null, -1, -2147483648));
    atlas.put("/app/order_detail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/app/order_detail", "app", new HashMap<String, Integer>() {{put("traceNo", 8); put("checkoutNo", 8); }}, -1, -2147483648));
    atlas.put("/app/order_good", RouteMeta.build(RouteType.ACTIVITY, OrderGoodActivity.class, "/app/order_good", "app", new HashMap<String, Integer>() {{put("isOrderOpenRoom", 8); put("member", 9); put("room", 9); put("staffID", 8); }}, -1, -2147483648));
    atlas.put("/app/order_good_check", RouteMeta.build(RouteType.ACTIVITY, OrderGoodCheckActivity.class, "/app/order_good_check", "app", new HashMap<String, Integer>() {{put("isOrderOpenRoom", 8); put("member", 9); put("room", 9); }}, -1, -2147483648));
    atlas.put("/app/present_good_check", RouteMeta.build(RouteType.ACTIVITY, PresentCheckActivity.class, "/app/present_good_check", "app", new HashMap<String, Integer>() {{put("presentStaffID", 8); put("room", 9); }}, -1, -2147483648));
    atlas.put("/app/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/app/setting", "app", null, -1, -2147483648));
    // The path "/app/web_view" resolves to MainActivity, so class names cannot be inferred from
    // paths; the single "url" extra is listed with code 8.
    atlas.put("/app/web_view", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/web_view", "app", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
    atlas.put("/app/web_view_test", RouteMeta.build(RouteType.ACTIVITY, WebTestActivity.class, "/app/web_view_test", "app", null, -1, -2147483648));
    atlas.put("/app/withdraw", RouteMeta.build(RouteType.ACTIVITY, WithdrawActivity.class, "/app/withdraw", "app", new HashMap<String, Integer>() {{put("billMasterNo", 8); put("storage", 9); put("roomID", 8); put("roomName", 8); }}, -1, -2147483648));
    // Withdraw_list takes the same billMasterNo, roomID and roomName extras as "/app/withdraw",
    // but without "storage", so the two routes do not share one extra set.
    atlas.put("/app/withdraw_list", RouteMeta.build(RouteType.ACTIVITY, WithdrawListActivity.class, "/app/withdraw_list", "app", new HashMap<String, Integer>() {{put("billMasterNo", 8); put("roomID", 8); put("roomName", 8); }}, -1, -2147483648));
  }
}
