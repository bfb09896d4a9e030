package com.welviro.android;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;

import stubs.WebServices;

/**
 * Base of the app's tests against the web services stand-in: it runs on loopback for the test class,
 * and the services.url setting points the app at it. Subclasses add their accounts.
 */
public abstract class WebServicesTestCase extends AppTestCase {
    protected static WebServices services;

    @BeforeClass
    public static void startServices() throws IOException {
        services = new WebServices().start();
        System.setProperty("services.url", services.baseUrl());
    }

    @AfterClass
    public static void stopServices() {
        System.clearProperty("services.url");
        services.close();
    }
}
