// Stand-in for the sign-in service (com.ibm.ad.oauth2, not published): no real sign-in, only the
// local user. As the activator of com.ez.host.stubs it registers itself as an OSGi service.
package com.ibm.ad.oauth2.service;

import com.ibm.ad.oauth2.AuthenticationEvent;
import com.ibm.ad.oauth2.AuthenticationStatusListener;

import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class SSOService implements BundleActivator {
    private final CopyOnWriteArrayList<AuthenticationStatusListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void start(BundleContext context) {
        context.registerService(SSOService.class.getName(), this, null);
    }

    @Override
    public void stop(BundleContext context) {
    }

    public void addListener(AuthenticationStatusListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AuthenticationStatusListener listener) {
        listeners.remove(listener);
    }

    /** Signs the user in and tells the listeners. */
    public void signIn(String user) {
        AuthenticationEvent event = new AuthenticationEvent(user);
        for (AuthenticationStatusListener l : listeners) {
            l.onEvent(event);
        }
    }
}
