/*
 * Registers the four activity routes of the "home" group. When this group is loaded, loadInto adds
 * one path-to-RouteMeta entry per activity to the caller's atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.home.activity.CustomerServiceActivity;
import com.app.home.activity.HomeActivity;
import com.app.home.activity.UserCoinBagActivity;
import com.app.home.activity.UserTaskActivity;

import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // As in the game group, the lookup key keeps mixed case while the stored path is lowercased.
    // Every entry uses null params, priority -1 and extra Integer.MIN_VALUE.
    atlas.put("/home/CustomerServiceActivity", RouteMeta.build(RouteType.ACTIVITY, CustomerServiceActivity.class, "/home/customerserviceactivity", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/HomeActivity", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/home/homeactivity", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/UserCoinBagActivity", RouteMeta.build(RouteType.ACTIVITY, UserCoinBagActivity.class, "/home/usercoinbagactivity", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/UserTaskActivity", RouteMeta.build(RouteType.ACTIVITY, UserTaskActivity.class, "/home/usertaskactivity", "home", null, -1, Integer.MIN_VALUE));
  }
}
