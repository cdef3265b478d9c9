/*
 * Runs DownloadFileServlet in an embedded Jetty server on an ephemeral port, with filerepl.dirs
 * pointing at a temp directory that holds a file named "a b", then checks one download and three
 * 4xx responses.
 */
package com.zoho.clustering.agent.filerepl.api;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

public class DownloadFileServletTest {

    @Test
    public void servesFiles() throws Exception {
        Path dir = Files.createTempDirectory(null);
        Files.write(dir.resolve("a b"), "hi".getBytes());
        System.setProperty("filerepl.dirs", dir.toString());
        Server server = new Server(new InetSocketAddress("localhost", 0));
        new ServletContextHandler(server, "/").addServlet(DownloadFileServlet.class, "/download");
        server.start();
        String url = server.getURI() + "download?basedir=0&filepath=";
        // The container's single decode turns %2520 into %20, so the expected "hi" requires a
        // second decode to reach "a b".
        assertEquals("hi", new Scanner(new URL(url + "a%2520b").openStream()).next());
        assertEquals(404, status(url + "b"));
        assertEquals(400, status(url.replace("basedir=0&", "")));
        assertEquals(400, status(url + "x%2F..%2Fa%2520b"));
        server.stop();
    }

    private int status(String url) throws Exception {
        // getResponseCode reports 4xx codes instead of throwing as openStream would.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }
}
