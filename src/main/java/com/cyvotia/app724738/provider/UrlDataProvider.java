/*
 * Template for providers that fetch a URL into memory and then parse it. getData makes a fresh
 * result and lets the shared downloader write the whole response into a byte buffer and store its
 * status code. Only when that code passes the success mask does it hand the bytes to the
 * subclass's loadFromStream. Parse failures become result codes rather than exceptions, so callers
 * read the outcome from getResult. init and destroy forward to the downloader.
 */
package com.cyvotia.app724738.provider;

import android.content.Context;

import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.net.IDownloader;
import com.cyvotia.app724738.systems.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class UrlDataProvider <T, P extends IProvidable, R extends IProviderResult<T>> implements IDataProvider<T, P, R> {
   private IDownloader downloader;

   public UrlDataProvider(IDownloader downloader) {
      this.downloader = downloader;
   }

   /**
    * Called once per getData call, so each request gets its own result.
    */
   public abstract R createResult();

   public abstract void loadFromStream(Context context, R result, P providable, InputStream in) throws Exception;

   public abstract boolean isRemoveTempFileAfterDownload();

   public abstract File getLocalTempFileForDownload(Context context, P providable);

   public void init(Context context) {
      downloader.init(context);
   }
   
   public R getData(Context context, P providable, ICallback<?> callback) {
      R result = createResult();
      String url = providable.getUrl();

      byte[] data = null;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try {
         LogSystem.getLogger().info("Writing data to memory buffer");
         // An exception from get is not caught here; it leaves getData after the buffer is closed.
         result.setResult(downloader.get(url, out, callback));

         data = out.toByteArray();
         LogSystem.getLogger().info("Data written to memory buffer");
      } finally {
         try {
            if (out != null) out.close();
         } catch (IOException e) {
            ErrorHandler.handleException(e);
         }
      }

      // parse only when the success bit is set and the failure bit is not
      if ((result.getResult() & Result.MASK) == Result.SUCCESS) {
         // Parsing reads the in-memory copy, so no download stream is open while the subclass
         // parses.
         InputStream in = new ByteArrayInputStream(data);
         // A SAX or DOM error marks a bad feed, a parser configuration error marks an internal
         // failure, and any other exception marks an I/O failure logged with the URL. Each
         // overwrites the download code, and none is rethrown.
         try {
            loadFromStream(context, result, providable, in);
         } catch (SAXException e) {
            result.setResult(Result.RESULT_FAIL_BAD_FEED);
            ErrorHandler.handleException(e);
         } catch (DOMException e) {
            result.setResult(Result.RESULT_FAIL_BAD_FEED);
            ErrorHandler.handleException(e);
         } catch (ParserConfigurationException e) {
            result.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
            ErrorHandler.handleException(e);
         } catch (Exception e) {
            ErrorHandler.handleWarning("Connection failure " + providable.getUrl(), e);
            result.setResult(Result.RESULT_FAIL_IO_ERROR);
         } finally {
            try {
               if (in != null) {
                  in.close();
               }
            } catch (IOException e) {
               ErrorHandler.handleException(e);
            }
         }
      }

      return result;
   }

   public void destroy(Context context) {
      if (downloader != null) {
         downloader.destroy(context);
      }
   }
}
