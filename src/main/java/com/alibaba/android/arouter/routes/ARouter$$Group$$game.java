/*
 * Registers the seven routes of the "game" group with ARouter. When the router loads this group it
 * calls loadInto, which adds one RouteMeta per activity class to the caller's atlas map, keyed by
 * route path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$game implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments after the group name are null params, priority -1 and extra Integer.MIN_VALUE.
    // Every entry in this group uses the same values.
    atlas.put("/game/MJMachineActivity", RouteMeta.build(RouteType.ACTIVITY, com.activity.MJMachineActivity.class, "/game/mjmachineactivity", "game", null, -1, Integer.MIN_VALUE));
    atlas.put("/game/MoGuiChengMachineActivity", RouteMeta.build(RouteType.ACTIVITY, com.activity.MoGuiChengMachineActivity.class, "/game/moguichengmachineactivity", "game", null, -1, Integer.MIN_VALUE));
    atlas.put("/game/TaoNiuMachineActivity", RouteMeta.build(RouteType.ACTIVITY, com.activity.TaoNiuMachineActivity.class, "/game/taoniumachineactivity", "game", null, -1, Integer.MIN_VALUE));
    atlas.put("/game/TiaoTiaoQiuMachineActivity", RouteMeta.build(RouteType.ACTIVITY, com.activity.TiaoTiaoQiuMachineActivity.class, "/game/tiaotiaoqiumachineactivity", "game", null, -1, Integer.MIN_VALUE));
    atlas.put("/game/TuiBiJiMachineActivity", RouteMeta.build(RouteType.ACTIVITY, com.activity.TuiBiJiMachineActivity.class, "/game/tuibijimachineactivity", "game", null, -1, Integer.MIN_VALUE));
    atlas.put("/game/WaWaJiMachineActivity", RouteMeta.build(RouteType.ACTIVITY, com.activity.WaWaJiMachineActivity.class, "/game/wawajimachineactivity", "game", null, -1, Integer.MIN_VALUE));
    atlas.put("/game/XiaoXiaoLeMachineActivity", RouteMeta.build(RouteType.ACTIVITY, com.activity.XiaoXiaoLeMachineActivity.class, "/game/xiaoxiaolemachineactivity", "game", null, -1, Integer.MIN_VALUE));
  }
}
