package com.zalrerix.hiparty;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import server.HiPartyServer;

/** A test class whose tests share one server stand-in: started before the first, stopped after the last. */
public abstract class ServerTest {
    protected static HiPartyServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
