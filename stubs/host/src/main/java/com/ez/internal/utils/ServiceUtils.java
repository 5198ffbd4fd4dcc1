// Stand-in for the analysis client's utilities (com.ez.internal.utils, not published).
package com.ez.internal.utils;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class ServiceUtils {
    /** The OSGi service registered under the class's name, or null. */
    public static Object getService(Class<?> serviceClass) {
        BundleContext context = FrameworkUtil.getBundle(ServiceUtils.class).getBundleContext();
        ServiceReference<?> ref = context.getServiceReference(serviceClass.getName());
        return ref == null ? null : context.getService(ref);
    }
}
