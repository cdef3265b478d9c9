/*
 * Serves files from replicated base directories over HTTP. GET and POST both go to one handler,
 * which reads a directory id and a URL-encoded relative path, and answers 400 on a parameter error
 * or a ".." segment. Otherwise it resolves the path against the directory name looked up by id,
 * then writes the file or answers 404. The directory list is fetched once in init and shared by
 * all requests.
 */
package com.zoho.clustering.agent.filerepl.api;

import com.zoho.clustering.agent.filerepl.ReplMasterModule;
import com.zoho.clustering.agent.util.ServletUtil;
import com.zoho.clustering.filerepl.DirectoryList;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/download")
public class DownloadFileServlet extends HttpServlet {

    private DirectoryList dirList;

    @Override
    public void init() throws ServletException {
        dirList = ReplMasterModule.getInst().getDirectoryList();
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    private void processRequest(HttpServletRequest request, HttpServletResponse response) throws IOException {
        int dirId;
        String fileName;
        
        try {
            dirId = ServletUtil.Param.intValue(request, "basedir");
            fileName = ServletUtil.Param.value(request, "filepath");
            // Decoding runs after the raw value is read, so a value such as "a%2Fb" becomes "a/b"
            // before the segment check below sees it.
            fileName = URLDecoder.decode(fileName, "utf8");
        } catch (IllegalArgumentException exp) {
            // The exception's message becomes the 400 response body.
            ServletUtil.Write.text(response, HttpServletResponse.SC_BAD_REQUEST, exp.getMessage());
            return;
        }
        
        // the requested path must stay inside the base directory
        for (String part : fileName.split("[/\\\\]")) {
            // Both separators count, so "logs\..\x" splits into "logs", "..", "x" and is rejected.
            if ("..".equals(part)) {
                ServletUtil.Write.text(response, HttpServletResponse.SC_BAD_REQUEST, "Invalid file path [" + fileName + "]");
                return;
            }
        }
        
        File reqFile = new File(dirList.getNameForId(dirId), fileName);
        
        if (reqFile.exists()) {
            ServletUtil.Write.file(response, reqFile);
        } else {
            // The 404 body reports the resolved absolute path, not the raw request value.
            ServletUtil.Write.text(response, HttpServletResponse.SC_NOT_FOUND, "File [" + reqFile.getAbsolutePath() + "] not found" );
        }
    }
    
}
