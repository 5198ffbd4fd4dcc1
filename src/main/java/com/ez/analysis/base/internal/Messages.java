/*
 * Gives static access to localized strings through the inherited ExternalizeMessages lookup,
 * passing a builder that loads resource bundles by path with the default class loading of
 * ResourceBundle.
 */
package com.ez.analysis.base.internal;

import com.ez.mu.utils.ExternalizeMessages;

import java.util.ResourceBundle;

/**
 * A helper class for retrieving the messages defined in this folder.
 * 
 */
public class Messages extends ExternalizeMessages {
    public static final String COPYRIGHT = ("\n\nLicensed Materials - Property of Example Software\n" //$NON-NLS-1$ 
            + "5737-B16\n" //$NON-NLS-1$ 
            + "© Copyright Example Software Inc. 2003, 2016.\n" //$NON-NLS-1$ 
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$ 
            + "restricted by GSA ADP Schedule Contract with Example Software Inc.\n\n"); //$NON-NLS-1$ 

    /**
     * Shared by both getString overloads; resolves each bundle path with ResourceBundle.getBundle
     * in the default locale.
     */
    static ResourceBundleBuilder builder = new ResourceBundleBuilder() {

        @Override
        public ResourceBundle getBundle(String bundlePath) {
            return ResourceBundle.getBundle(bundlePath);
        }

    };

    /**
     * Private so the class is used only through its static methods.
     */
    private Messages() {
        // Do not instantiate
    }

    public static String getString(Class resourceClass, String key) {
        // The cast picks the overload that takes an argument array, here with no arguments.
        return getString(resourceClass, key, (Object[]) null, builder);
    }

    public static String getString(Class resourceClass, String key, Object[] messageArguments) {
        return getString(resourceClass, key, messageArguments, builder);
    }
}
