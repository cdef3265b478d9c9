/*
 * Servlet helpers: Param reads required request parameters and throws IllegalArgumentException
 * when one is absent, and Write either sends a status with plain UTF-8 text or streams a file's
 * bytes as a binary body.
 */
package com.zoho.clustering.agent.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletUtil {

    public static class Param {

        public static String value(HttpServletRequest request, String name) {
            String value = request.getParameter(name);
            if (value == null) {
                throw new IllegalArgumentException("Missing parameter [" + name + "]");
            }
            return value;
        }

        public static int intValue(HttpServletRequest request, String name) {
            // Non-numeric input makes parseInt throw NumberFormatException, a subclass of
            // IllegalArgumentException, so callers can treat a missing value and a bad value
            // alike.
            return Integer.parseInt(value(request, name));
        }
    }

    public static class Write {

        public static void text(HttpServletResponse response, int status, String text) throws IOException {
            response.setStatus(status);
            response.setContentType("text/plain;charset=UTF-8");
            // The content type is set before getWriter is called so that the writer uses UTF-8.
            response.getWriter().write(text);
        }

        public static void file(HttpServletResponse response, File file) throws IOException {
            response.setContentType("application/octet-stream");
            Files.copy(file.toPath(), response.getOutputStream());
        }
    }
}
