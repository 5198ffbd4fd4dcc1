// Stand-in for the analysis client's message utility (com.ez.mu.utils, not published).
package com.ez.mu.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** Reads bundle "messages" of the class's package, key "SimpleClassName.key". */
public class ExternalizeMessages {

    public interface ResourceBundleBuilder {
        ResourceBundle getBundle(String bundlePath);
    }

    public static String getString(Class<?> resourceClass, String key, Object[] args, ResourceBundleBuilder builder) {
        ResourceBundle bundle = builder.getBundle(resourceClass.getPackage().getName() + ".messages");
        String text = bundle.getString(resourceClass.getSimpleName() + "." + key);
        return args == null ? text : MessageFormat.format(text, args);
    }
}
