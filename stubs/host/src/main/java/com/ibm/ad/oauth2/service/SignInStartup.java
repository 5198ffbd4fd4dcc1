// Stand-in for the sign-in service (com.ibm.ad.oauth2, not published): once the workbench window
// is open, the local user is signed in.
package com.ibm.ad.oauth2.service;

import com.ez.internal.utils.ServiceUtils;

import org.eclipse.ui.IStartup;

public class SignInStartup implements IStartup {
    @Override
    public void earlyStartup() {
        ((SSOService) ServiceUtils.getService(SSOService.class)).signIn(System.getProperty("user.name"));
    }
}
