package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.lang.Override;
import java.lang.String;
import java.lang.Class;
import java.util.Map;

/**
 * The route groups of the app: the first path segment names the group.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("PAGE", ARouter$$Group$$PAGE.class);
    routes.put("service", ARouter$$Group$$service.class);
  }
}
